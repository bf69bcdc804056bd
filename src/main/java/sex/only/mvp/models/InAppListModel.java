package sex.only.mvp.models;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;

/**
 * Purchases the server has not confirmed yet, sent again.
 */
@JsonObject
public class InAppListModel {

    /**
     * A JSON array of purchases, sent as text.
     */
    @JsonField(name = "iaplist")
    private String inaps;

    public String getInaps() {
        return inaps;
    }

    public void setInaps(String inaps) {
        this.inaps = inaps;
    }

    /**
     * Returns the JSON form, or an empty string if serialization throws.
     */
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
