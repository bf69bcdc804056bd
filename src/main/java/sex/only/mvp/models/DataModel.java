/*
 * Holds a code string, a message and a user, read from and written to JSON under the keys code,
 * message and user. toString returns that JSON, or an empty string if serialization throws.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;

@JsonObject
public class DataModel {
    /**
     * The accessors call this value action, but its JSON key is code.
     */
    @JsonField(name = "code")
    private String action;
    @JsonField(name = "message")
    private MessageModel message;

    public MiddleRegisterModel getUser() {
        return user;
    }

    public void setUser(MiddleRegisterModel user) {
        this.user = user;
    }

    @JsonField(name = "user")
    private MiddleRegisterModel user;

    public MessageModel getMessage() {
        return message;
    }

    public void setMessage(MessageModel message) {
        this.message = message;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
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
