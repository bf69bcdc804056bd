/*
 * Wraps a list of favourite users and an optional error from a response. The companion mapper sets
 * both from the "favorites" and "error" keys.
 */
package sex.only.mvp.models.response;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

import sex.only.mvp.models.UserModel;

@JsonObject
public class FavoritesResponseModel {
    @JsonField(name = "favorites")
    private ArrayList<UserModel> favorites;

    @JsonField(name = "error")
    private ErrorModel error;


    /**
     * True only if a non-null "error" object was parsed or set.
     */
    public boolean hasErrors(){
        return error != null;
    }

    public ErrorModel getError() {
        return error;
    }

    public void setError(ErrorModel error) {
        this.error = error;
    }

    public ArrayList<UserModel> getFavorites() {
        return favorites;
    }

    public void setFavorites(ArrayList<UserModel> favorites) {
        this.favorites = favorites;
    }

    @Override
    public String toString() {
        // Stays empty when serialization throws, so toString never returns null; the exception is
        // only printed.
        String display = "";
        try {
            // Produces the JSON text through the same mapper used for parsing, leaving out null
            // fields.
            display = LoganSquare.serialize(this);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return display;
    }
}
