/*
 * Keeps five location values as plain strings, each bound to a JSON key by its annotation, and
 * stores whatever the setters receive without checking or converting it. Any field whose key was
 * never set stays null, so callers must parse coordinates or distance themselves and handle null.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * A user's location. Coordinates travel as text under "lat" and "lon".
 */
@JsonObject
public class LocationModel {

    @JsonField(name = "lat")
    private String latitude;

    @JsonField(name = "lon")
    private String longitude;

    /**
     * Place label read from "name"; nothing ties it to the coordinates.
     */
    @JsonField(name = "name")
    private String locationName;

    /**
     * Distance from the current user, in km.
     */
    @JsonField(name = "distance")
    private String distance;

    /**
     * Stored as received, with no check on case or length.
     */
    @JsonField(name = "countrycode")
    private String countryCode;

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

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
