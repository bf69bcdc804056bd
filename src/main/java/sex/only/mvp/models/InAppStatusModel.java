/*
 * Holds one token string bound to the JSON key "token"; the class has no other state or logic.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * A purchase token the server has confirmed.
 */
@JsonObject
public class InAppStatusModel {

    @JsonField(name = "token")
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
