package sex.only.mvp.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;

/**
 * Profile details, with the same keys as ProfileEditModel.
 */
@JsonObject
public class DetailsModel {

    @JsonField(name = "about")
    private String about;

    /**
     * Lowest and highest age looked for, in ms.
     */
    @JsonField(name = "agerange")
    private ArrayList<String> ageRange;

    /**
     * Search radius in km.
     */
    @JsonField(name = "distanceradius")
    private String distance;

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public ArrayList<String> getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(ArrayList<String> ageRange) {
        this.ageRange = ageRange;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
