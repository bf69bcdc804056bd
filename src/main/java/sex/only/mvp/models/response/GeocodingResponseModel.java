/*
 * Holds the results list that is read from or written to the results JSON key.
 */
package sex.only.mvp.models.response;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

import sex.only.mvp.models.GeocodingModel;

/**
 * Google's geocoding answer.
 */
@JsonObject
public class GeocodingResponseModel {

    @JsonField(name = "results")
    private ArrayList<GeocodingModel> results;

    public ArrayList<GeocodingModel> getResults() {
        return results;
    }

    public void setResults(ArrayList<GeocodingModel> results) {
        // Stores the caller's list itself, so later changes to that list show up here.
        this.results = results;
    }

    /**
     * Returns the JSON form, or an empty string if serialization throws.
     */
    @Override
    public String toString() {
        String json = "";
        try {
            // With results null the mapper writes no key, so the result is {}.
            json = LoganSquare.serialize(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }
}
