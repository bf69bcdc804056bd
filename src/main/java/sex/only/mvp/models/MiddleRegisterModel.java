/*
 * Mutable holder of six string properties, each bound by its annotation to a JSON key. All of them
 * start null, and any that are still null are left out when the object is written.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Profile completion details, with the photo URL when the photo is not uploaded as a file.
 */
@JsonObject
public class MiddleRegisterModel {

    /**
     * Free text; no set of allowed values is enforced here.
     */
    @JsonField(name = "gender")
    private String gender;

    /**
     * The setter accepts any value, including null, which then drops the key from the output.
     */
    @JsonField(name = "token")
    private String token;

    /**
     * Kept as text; nothing here checks its format.
     */
    @JsonField(name = "birthday")
    private String birthday;

    @JsonField(name = "username")
    private String username;

    /**
     * Comma-separated genders, e.g. "male,trans".
     */
    @JsonField(name = "sexori")
    private String lookingFor;

    @JsonField(name = "url")
    private String url;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLookingFor() {
        return lookingFor;
    }

    public void setLookingFor(String lookingFor) {
        this.lookingFor = lookingFor;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
