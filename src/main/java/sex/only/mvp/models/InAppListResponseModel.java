/*
 * Holds a purchase-status response: a list of InAppStatusModel items under the JSON key "tokens"
 * and an optional error, converted to and from JSON by the generated mapper.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

import sex.only.mvp.models.response.ErrorModel;

@JsonObject
public class InAppListResponseModel {

    @JsonField(name = "tokens")
    ArrayList<InAppStatusModel> inapps;

    public ArrayList<InAppStatusModel> getInapps() {
        return inapps;
    }

    public void setInapps(ArrayList<InAppStatusModel> inapps) {
        this.inapps = inapps;
    }

    @JsonField(name = "error")
    private ErrorModel error;

    public ErrorModel getError() {
        return error;
    }

    public void setError(ErrorModel error) {
        this.error = error;
    }

    /**
     * True whenever an error object was parsed, even if the list is also filled.
     */
    public boolean hasErrors() {
        return this.error != null;
    }


    /**
     * Serializes to JSON; on IOException it prints the stack trace and returns the initial empty
     * string.
     */
    public String toString(){
        String result = "";
        try {
            result = LoganSquare.serialize(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
