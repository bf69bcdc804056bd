/*
 * Holds the code and text of one error answer from the server. LoganSquare fills both fields from
 * their annotated keys, and toString writes the object back as JSON text.
 */
package sex.only.mvp.models.response;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;

/**
 * An error answer of the server.
 */
@JsonObject
public class ErrorModel {

    /**
     * Kept as a String and stays null when the answer has no "code" key.
     */
    @JsonField(name = "code")
    private String code;

    /**
     * Text to show the user.
     */
    @JsonField(name = "data")
    private String data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // If serializing fails, the stack trace is printed and an empty string is returned instead
        // of throwing.
        String json = "";
        try {
            json = LoganSquare.serialize(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }
}
