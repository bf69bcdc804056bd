/*
 * Holds a UserModel and an optional ErrorModel under the JSON keys user and error. hasErrors tests
 * only error, so a value carrying both reports an error.
 */
package sex.only.mvp.models.response;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;

import sex.only.mvp.models.UserModel;

@JsonObject
public class LoginModel {

    @JsonField(name = "user")
    private UserModel user;

    @JsonField(name = "error")
    private ErrorModel error;

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public ErrorModel getError() {
        return error;
    }

    public void setError(ErrorModel error) {
        this.error = error;
    }

    /**
     * True only when an "error" object was parsed.
     */
    public boolean hasErrors() {
        // Setting error through setError counts the same as parsing it.
        return error != null;
    }

    /**
     * Returns the JSON form, or an empty string if serialization throws.
     */
    @Override
    public String toString() {
        String json = "";
        try {
            // With both fields null the mapper writes no keys and the result is {}.
            json = LoganSquare.serialize(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }
}
