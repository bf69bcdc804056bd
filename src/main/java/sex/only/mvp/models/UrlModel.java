/*
 * A pair of strings, url and id, mapped to the JSON keys of the same names.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class UrlModel {

    @JsonField(name = "url")
    private String url;

    /**
     * Position of the URL in the list sent.
     */
    @JsonField(name = "id")
    private String id;

    public UrlModel() {
    }

    /**
     * Takes url first and id second, the reverse of the order in which serialization writes them.
     */
    public UrlModel(String url, String id) {
        this.url = url;
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
