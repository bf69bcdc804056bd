/*
 * Single-string holder bound to the JSON key "password"; it is null until set and is omitted from
 * output while null.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Also carries the account deletion code.
 */
@JsonObject
public class PasswordModel {

    @JsonField(name = "password")
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
