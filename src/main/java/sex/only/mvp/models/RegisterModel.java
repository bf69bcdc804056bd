/*
 * Two-string holder whose email and password map to JSON keys of the same names. Either may be
 * null, in which case it is not written.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * E-mail and password, sent both to register and to log in.
 */
@JsonObject
public class RegisterModel {

    @JsonField(name = "email")
    private String email;

    @JsonField(name = "password")
    private String password;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
