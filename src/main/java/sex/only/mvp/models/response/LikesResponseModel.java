/*
 * Holds a feed of ActionModel entries, their total as a string and an optional error. The
 * companion mapper sets these from the "feed", "total" and "error" keys.
 */
package sex.only.mvp.models.response;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

import sex.only.mvp.models.ActionModel;

@JsonObject
public class LikesResponseModel {
    @JsonField(name = "feed")
    private ArrayList<ActionModel> feed;

    @JsonField(name = "total")
    private String total;

    @JsonField(name = "error")
    private ErrorModel error;

    /**
     * Reports only whether an error object is present, not whether feed or total were filled.
     */
    public boolean hasErrors() {
        return error != null;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public ErrorModel getError() {
        return error;
    }

    public void setError(ErrorModel error) {
        this.error = error;
    }


    public ArrayList<ActionModel> getFeed() {
        return feed;
    }

    public void setFeed(ArrayList<ActionModel> feed) {
        this.feed = feed;
    }

    @Override
    public String toString() {
        // Defaults to an empty string, so a failed serialization still returns a value.
        String display = "";
        try {
            // Uses the same mapper as parsing, so the text shows only non-null fields, and a null
            // feed produces no "feed" key.
            display = LoganSquare.serialize(this);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return display;
    }
}
