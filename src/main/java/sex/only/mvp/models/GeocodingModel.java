/*
 * Holds a formatted address, kept as name, and a geometry object, mapped to the JSON keys
 * formatted_address and geometry. toString returns the JSON, or an empty string on failure.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;

@JsonObject
public class GeocodingModel {
    /**
     * The field is called name but carries the JSON formatted_address value.
     */
    @JsonField(name = "formatted_address")
    private String name;

    public GeocoderGeometryModel getGeometry() {
        return geometry;
    }

    public void setGeometry(GeocoderGeometryModel geometry) {
        this.geometry = geometry;
    }

    @JsonField(name = "geometry")
    private GeocoderGeometryModel geometry;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    @Override
    public String toString() {
        String json = "";
        try {
            json = LoganSquare.serialize(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }
}
