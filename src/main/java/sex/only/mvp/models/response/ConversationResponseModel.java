/*
 * Holds a page of conversations from a response, the page size as text and an optional error. The
 * companion mapper fills these through the setters, using the keys named in the annotations.
 */
package sex.only.mvp.models.response;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

import sex.only.mvp.models.ConversationModel;

@JsonObject
public class ConversationResponseModel {
    @JsonField(name = "pageSize")
    private String pageSize;

    @JsonField(name = "conversations")
    private ArrayList<ConversationModel> conversations;

    @JsonField(name = "error")
    private ErrorModel error;


    /**
     * False when "error" was absent or explicitly null in the JSON.
     */
    public boolean hasErrors(){
        return error != null;
    }

    public ArrayList<ConversationModel> getConversations() {
        return conversations;
    }

    public void setConversations(ArrayList<ConversationModel> conversations) {
        this.conversations = conversations;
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

    @Override
    public String toString() {
        // Starts empty so that a serialization failure yields "" rather than null.
        String display = "";
        try {
            // Goes through the same mapper used for parsing, so fields that are null are absent
            // from the text.
            display = LoganSquare.serialize(this);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return display;
    }
}
