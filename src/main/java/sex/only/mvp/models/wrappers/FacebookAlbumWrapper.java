/*
 * Wraps a list of Facebook albums under the "albums" key. LoganSquare reads and writes it through
 * FacebookAlbumWrapper$$JsonObjectMapper, and toString returns that JSON, or an empty string if
 * writing fails.
 */
package sex.only.mvp.models.wrappers;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

import sex.only.mvp.models.FacebookAlbumModel;

@JsonObject
public class FacebookAlbumWrapper {

    @JsonField(name = "albums")
    private ArrayList<FacebookAlbumModel> albums;

    /**
     * Null when the key was absent or its value was not an array.
     */
    public ArrayList<FacebookAlbumModel> getAlbums() {
        return albums;
    }

    public void setAlbums(ArrayList<FacebookAlbumModel> albums) {
        this.albums = albums;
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
