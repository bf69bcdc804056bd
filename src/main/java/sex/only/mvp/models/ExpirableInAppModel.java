/*
 * Holds two strings, has and expires, mapped to the same JSON keys. toString returns the JSON, or
 * an empty string if serialization fails.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;

@JsonObject
public class ExpirableInAppModel {
    /**
     * Kept as a string, so any parsing of the expiry value is left to callers.
     */
    @JsonField(name = "expires")
    private String expires;
    @JsonField(name = "has")
    private String has;

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public String getHas() {
        return has;
    }

    public void setHas(String has) {
        this.has = has;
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
