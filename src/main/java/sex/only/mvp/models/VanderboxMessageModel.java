/*
 * Wraps one string, body, stored under the JSON key body; the setter accepts null without checks.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * A system message to the user.
 */
@JsonObject
public class VanderboxMessageModel {

    @JsonField(name = "body")
    private String body;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
