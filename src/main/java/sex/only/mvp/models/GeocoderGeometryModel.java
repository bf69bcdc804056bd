/*
 * Wraps one location point under the JSON key "location"; the location stays null until it is set.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class GeocoderGeometryModel {

    @JsonField(name = "location")
    private GeocoderLocationModel location;

    public GeocoderLocationModel getLocation() {
        return location;
    }

    public void setLocation(GeocoderLocationModel location) {
        this.location = location;
    }
}
