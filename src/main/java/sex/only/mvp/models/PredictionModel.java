/*
 * Plain holder of a place's description and coordinates, with no JSON annotations.
 */
package sex.only.mvp.models;

/**
 * A place found by name on the map.
 */
public class PredictionModel {

    private String description;

    /**
     * Coordinates are kept as strings; nothing here checks that they are numeric or within range.
     */
    private String latitude;

    private String longitude;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
