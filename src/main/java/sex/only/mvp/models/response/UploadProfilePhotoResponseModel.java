/*
 * Holds the server reply to a profile photo upload: an error, the resulting picture, or both. Each
 * is filled from the JSON key of the same name by the generated mapper, and toString renders the
 * model back to JSON with that mapper.
 */
package sex.only.mvp.models.response;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;

import sex.only.mvp.models.PicturesModel;

@JsonObject

public class UploadProfilePhotoResponseModel {

    @JsonField(name = "error")
    private ErrorModel error;

    @JsonField(name = "picture")
    private PicturesModel picture;

    /**
     * True whenever an error object was parsed, even if a picture came back as well.
     */
    public boolean hasErrors() {
        if (error != null) return true;
        return false;
    }

    public PicturesModel getPicture(){
        return picture;
    }

    public void setPicture(PicturesModel picture){
        this.picture = picture;
    }

    public ErrorModel getError() {
        return error;
    }

    public void setError(ErrorModel error) {
        this.error = error;
    }

    @Override
    public String toString() {
        // If serialization throws, the stack trace is printed and an empty string is returned
        // instead.
        try {
            return LoganSquare.serialize(this);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
