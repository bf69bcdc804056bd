/*
 * Holds the three strings of a caller notification: action, call id and caller id. The annotations
 * map them to the JSON keys action, callid and callerid, and the getters and setters only read and
 * write the fields.
 */
package sex.only.mvp;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Tells a caller what happened to a call (body of notifyCallers).
 */
@JsonObject
public class NotifyCallerModel {

    @JsonField(name = "action")
    private String action;

    @JsonField(name = "callerid")
    private String callerId;

    @JsonField(name = "callid")
    private String callId;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCallerId() {
        return callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }
}
