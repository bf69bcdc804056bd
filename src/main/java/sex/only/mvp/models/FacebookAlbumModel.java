/*
 * Holds an album entry made of an id, a name and a picture value, all as text and bound to the
 * JSON keys of the same names.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class FacebookAlbumModel {

    @JsonField(name = "id")
    private String id;

    @JsonField(name = "name")
    private String name;

    /**
     * URL of the album cover.
     */
    @JsonField(name = "picture")
    private String picture;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
