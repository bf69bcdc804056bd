package sex.only.mvp.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * A user who liked or viewed the current user.
 */
@JsonObject
public class ActionModel extends UserModel {

    /**
     * Epoch ms of the action.
     */
    @JsonField(name = "date")
    private String date;

    /**
     * "like" or "spy" (a profile view).
     */
    @JsonField(name = "type")
    private String type;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isLike() {
        return "like".equals(type);
    }

    public boolean isSpy() {
        return "spy".equals(type);
    }
}
