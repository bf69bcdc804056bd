package sex.only.mvp.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * A point in a Google geocoding answer.
 */
@JsonObject
public class GeocoderLocationModel {

    @JsonField(name = "lat")
    private String lat;

    /**
     * Google's geocoding sends the longitude under "lng".
     */
    @JsonField(name = "lng")
    private String lon;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
