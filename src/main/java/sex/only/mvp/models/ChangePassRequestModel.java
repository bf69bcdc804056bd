/*
 * Carries the old and new password as strings; the annotations map them to the JSON keys
 * oldPassword and newPassword, and the accessors only get and set the fields.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class ChangePassRequestModel {

    @JsonField(name = "oldPassword")
    private String oldPass;

    @JsonField(name = "newPassword")
    private String newPass;

    public String getOldPass() {
        return oldPass;
    }

    public void setOldPass(String oldPass) {
        this.oldPass = oldPass;
    }

    public String getNewPass() {
        return newPass;
    }

    public void setNewPass(String newPass) {
        this.newPass = newPass;
    }
}
