package sex.only.mvp.models;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Photo URLs imported from Facebook, sent to the server and kept as the last upload call.
 */
@JsonObject
public class FacebookLinksModel {

    @JsonField(name = "urls")
    private ArrayList<UrlModel> urls;

    public ArrayList<UrlModel> getUrls() {
        return urls;
    }

    public void setUrls(ArrayList<UrlModel> urls) {
        this.urls = urls;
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
