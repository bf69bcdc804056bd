/*
 * Holds a list of MessageModel entries, a pageSize kept as text and an optional ErrorModel, mapped
 * to the keys messages, pageSize and error.
 */
package sex.only.mvp.models.response;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

import sex.only.mvp.models.MessageModel;

@JsonObject
public class MessagesResponseModel {

    @JsonField(name = "messages")
    private ArrayList<MessageModel> messages;

    @JsonField(name = "pageSize")
    private String pageSize;

    @JsonField(name = "error")
    private ErrorModel error;

    public ArrayList<MessageModel> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<MessageModel> messages) {
        // Stores the caller's list itself, not a copy, so later changes to that list are seen
        // here.
        this.messages = messages;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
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
        // An empty {} under error sets a non-null ErrorModel and counts as an error; "error": null
        // does not.
        return error != null;
    }

    /**
     * Returns the JSON form, or an empty string if serialization throws.
     */
    @Override
    public String toString() {
        String json = "";
        try {
            // Null fields are left out, so a model with only pageSize "20" gives
            // {"pageSize":"20"}.
            json = LoganSquare.serialize(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }
}
