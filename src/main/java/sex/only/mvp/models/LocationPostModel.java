/*
 * Carries a location report and paging values (radius, page, lastid) as eight nullable strings,
 * each bound to a JSON key by its annotation. The mapper above reads and writes every field
 * through these accessors. toString hands the whole object to LoganSquare, so the printed form is
 * the model's JSON with null fields left out.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;

/**
 * The device location as sent to the server and stored locally. Coordinates travel as text under
 * "lat" and "lon".
 */
@JsonObject
public class LocationPostModel {

    @JsonField(name = "lat")
    private String latitude;

    @JsonField(name = "lon")
    private String longitude;

    /**
     * Radius as text; no unit or range is checked here.
     */
    @JsonField(name = "radius")
    private String radius;

    /**
     * Page number as text, passed through unchanged.
     */
    @JsonField(name = "page")
    private String page;

    @JsonField(name = "lastid")
    private String lastId;

    /**
     * Epoch seconds of the location fix.
     */
    @JsonField(name = "lastlocationtime")
    private String locationTime;

    @JsonField(name = "name")
    private String locationName;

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

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public String getLocationTime() {
        return locationTime;
    }

    public void setLocationTime(String locationTime) {
        this.locationTime = locationTime;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Returns the JSON form, or an empty string if serialization throws.
     */
    @Override
    public String toString() {
        // Starting from "" means a failed serialization still returns a string and never null.
        String json = "";
        try {
            // LoganSquare looks up this class's mapper and writes the non-null fields as one JSON
            // object.
            json = LoganSquare.serialize(this);
        } catch (IOException e) {
            // The exception is only printed; the method still returns normally.
            e.printStackTrace();
        }
        return json;
    }
}
