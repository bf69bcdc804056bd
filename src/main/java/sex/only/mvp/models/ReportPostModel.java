/*
 * Holds a user id and an optional reason, bound to the JSON keys "userid" and "reason". A reason
 * left null is not written.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Reports or blocks a user; a block sends no reason.
 */
@JsonObject
public class ReportPostModel {

    @JsonField(name = "userid")
    private String userId;

    @JsonField(name = "reason")
    private String reason;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
