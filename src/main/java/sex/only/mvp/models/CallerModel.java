/*
 * Holds a caller's user id, username, pictures and location, mapped to the JSON keys userid,
 * username, pictures and location. Its toString renders the object as JSON through LoganSquare.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;

@JsonObject
public class CallerModel {
    /**
     * The field is userId, but the JSON key in both the annotation and the mapper is lower-case
     * userid.
     */
    @JsonField(name = "userid")
    String userId;
    @JsonField(name = "username")
    String username;
    @JsonField(name = "pictures")
    PicturesModel pictures;
    @JsonField(name = "location")
    LocationModel location;

    public PicturesModel getPictures() {
        return pictures;
    }

    public void setPictures(PicturesModel pictures) {
        this.pictures = pictures;
    }

    public LocationModel getLocation() {
        return location;
    }

    public void setLocation(LocationModel location) {
        this.location = location;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // Starts empty, so a serialization failure returns an empty string rather than null; the
        // exception is only printed.
        String json = "";
        try {
            json = LoganSquare.serialize(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }
}
