/*
 * Maps the server's common answer. LoganSquare fills users, pageSize, radius and error from the
 * matching JSON keys, and any key missing from the answer leaves its field null. hasErrors looks
 * only at the error object, so it returns true even when users were sent with it.
 */
package sex.only.mvp.models.response;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

import sex.only.mvp.models.UserModel;

/**
 * The common answer of the server: users when the call lists some, else only a possible error.
 */
@JsonObject
public class SearchResponseModel {

    /**
     * Null rather than empty when the answer has no "users" key, so it must be checked before
     * iterating.
     */
    @JsonField(name = "users")
    private ArrayList<UserModel> users;

    /**
     * Page size and radius stay as the text that was received; nothing here parses them into
     * numbers.
     */
    @JsonField(name = "pageSize")
    private String pageSize;

    @JsonField(name = "radius")
    private String radius;

    /**
     * Parsed with ErrorModel's own mapping; a JSON null or a missing key leaves it null, which
     * hasErrors reads as no error.
     */
    @JsonField(name = "error")
    private ErrorModel error;

    public ArrayList<UserModel> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<UserModel> users) {
        this.users = users;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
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
        return error != null;
    }

    @Override
    public String toString() {
        // Fails the same way as the other models: the stack trace is printed and an empty string
        // is returned.
        String json = "";
        try {
            json = LoganSquare.serialize(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }
}
