/*
 * Holds profile values to edit: about text, a list of age-range strings, a distance, a birthday
 * and a value under "sexori", all bound to JSON keys through LoganSquare annotations. Values are
 * kept as text with no checks, and toString returns the JSON form.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

@JsonObject
public class ProfileEditModel {

    @JsonField(name = "about")
    private String about;

    /**
     * Strings, not numbers; parsing turns numeric elements into their text.
     */
    @JsonField(name = "agerange")
    private ArrayList<String> ageRange;

    /**
     * The key is "distanceradius", and the accessors are getDistance and setDistance.
     */
    @JsonField(name = "distanceradius")
    private String distance;

    /**
     * The birthday is held as received text; no date parsing happens here.
     */
    @JsonField(name = "birthday")
    private String birthday;

    @JsonField(name = "sexori")
    private String sexOri;

    public String getSexOri() {
        return sexOri;
    }

    public void setSexOri(String sexOri) {
        this.sexOri = sexOri;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getDistance() {
        return distance;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Returns the stored list itself, so edits through it change this model.
     */
    public ArrayList<String> getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(ArrayList<String> ageRange) {
        this.ageRange = ageRange;
    }


    @Override
    public String toString() {
        // An empty string is returned when serialization throws, so callers never get null.
        String result = "";
        try {
            result = LoganSquare.serialize(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
