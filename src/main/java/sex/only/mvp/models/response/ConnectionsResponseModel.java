/*
 * Holds a list of ActionModel connections, a total kept as text and an optional ErrorModel.
 * hasErrors reports whether the error is set, and toString gives the JSON form.
 */
package sex.only.mvp.models.response;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

import sex.only.mvp.models.ActionModel;

@JsonObject
public class ConnectionsResponseModel {

    @JsonField(name = "connections")
    private ArrayList<ActionModel> connections;

    @JsonField(name = "total")
    private String total;

    @JsonField(name = "error")
    private ErrorModel error;

    public ArrayList<ActionModel> getConnections() {
        return connections;
    }

    public void setConnections(ArrayList<ActionModel> connections) {
        this.connections = connections;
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

    /**
     * True only when an "error" object was parsed.
     */
    public boolean hasErrors() {
        // When set from JSON, an empty {} under error still yields a non-null ErrorModel and
        // counts as an error, while JSON null leaves the field null.
        return error != null;
    }

    /**
     * Returns the JSON form, or an empty string if serialization throws.
     */
    @Override
    public String toString() {
        String json = "";
        try {
            // The mapper omits null fields, so with only total set to "3" the result is
            // {"total":"3"}.
            json = LoganSquare.serialize(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }
}
