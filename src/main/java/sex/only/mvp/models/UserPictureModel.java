/*
 * Holds the parsed reply about a user's pictures: one profile picture, a list of uploaded pictures
 * and an optional error. Each field is matched to the JSON key in its annotation and filled
 * through the setters by the companion mapper.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;

import sex.only.mvp.models.response.ErrorModel;

@JsonObject
public class UserPictureModel {
    @JsonField(name = "profile")
    private PicturesModel profilePic;

    @JsonField(name = "uploaded_pictures")
    private ArrayList<PicturesModel> uploadedPictures;

    @JsonField(name = "error")
    private ErrorModel error;

    /**
     * True only when the reply carried a non-null "error" object. A missing key or an explicit
     * null both leave it false.
     */
    public boolean hasErrors() {
        return error != null;
    }

    public ArrayList<PicturesModel> getUploadedPictures() {
        return uploadedPictures;
    }

    public void setUploadedPictures(ArrayList<PicturesModel> uploadedPictures) {
        this.uploadedPictures = uploadedPictures;
    }

    public PicturesModel getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(PicturesModel profilePic) {
        this.profilePic = profilePic;
    }

    public ErrorModel getError() {
        return error;
    }

    public void setError(ErrorModel error) {
        this.error = error;
    }
}
