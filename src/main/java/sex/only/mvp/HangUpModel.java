/*
 * Carries the call id and receiver id of a hang-up as a LoganSquare JSON object under the keys
 * callid and receiverid. toString renders it as that JSON.
 */
package sex.only.mvp;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;

/**
 * The hang-up of a video call.
 */
@JsonObject
public class HangUpModel {

    @JsonField(name = "callid")
    private String callId;

    @JsonField(name = "receiverid")
    private String receiverId;

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    /**
     * Returns the JSON text, or an empty string if serialization throws IOException; the exception
     * is only printed.
     */
    @Override
    public String toString() {
        String json = "";
        try {
            json = LoganSquare.serialize(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }
}
