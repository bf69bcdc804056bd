/*
 * Holds the reply carrying a list of messages under "vbmessages" and an optional error under
 * "error". The generated mapper fills both fields through the setters. hasErrors reports whether
 * an error was returned, and toString renders the model back to JSON.
 */
package sex.only.mvp.models.response;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

import sex.only.mvp.models.VanderboxMessageModel;

@JsonObject

public class VanderboxMessagesResponseModel {

    /**
     * Null when the key is absent or its value is not an array. An empty array gives an empty
     * list.
     */
    @JsonField(name = "vbmessages")
    ArrayList<VanderboxMessageModel> messages;
    @JsonField(name = "error")
    private ErrorModel error;

    public ArrayList<VanderboxMessageModel> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<VanderboxMessageModel> messages) {
        this.messages = messages;
    }

    public ErrorModel getError() {
        return error;
    }

    public void setError(ErrorModel error) {
        this.error = error;
    }

    /**
     * True whenever an error object was parsed, even if messages were also returned.
     */
    public boolean hasErrors() {
        if (error != null) return true;
        return false;
    }

    @Override
    public String toString() {
        // On a serialization failure the trace is printed and an empty string is returned.
        try {
            return LoganSquare.serialize(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
