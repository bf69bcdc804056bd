/*
 * Holds four nullable strings bound to JSON keys. The mapper above fills and reads them through
 * the accessors, and nothing here checks or converts a value.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Asks for the users within radius of a point. Coordinates travel as text under "lat" and "lon".
 */
@JsonObject
public class MapRequestModel {

    /**
     * User id sent under "userid".
     */
    @JsonField(name = "userid")
    private String userId;

    @JsonField(name = "lat")
    private String latitude;

    @JsonField(name = "lon")
    private String longtitude;

    /**
     * Radius as text; this class does not fix its unit.
     */
    @JsonField(name = "radius")
    private String radius;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(String longtitude) {
        this.longtitude = longtitude;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }
}
