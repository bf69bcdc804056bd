/*
 * Holds the reply to a video call request, mapped by LoganSquare from the keys callid, roomid,
 * url, error and timeToLive. The error field decides hasErrors. toString gives the JSON form, or
 * an empty string when serialization fails.
 */
package sex.only.mvp;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;

import sex.only.mvp.models.response.ErrorModel;

@JsonObject
public class VideoCallResponseModel {

    @JsonField(name = "callid")
    private String callId;

    @JsonField(name = "roomid")
    private String roomId;

    @JsonField(name = "url")
    private String url;

    /**
     * Set only when the reply contains an error object. It stays null when the error key is
     * absent.
     */
    @JsonField(name= "error")
    private ErrorModel error;

    /**
     * Kept as the raw string from the JSON, with no numeric parsing.
     */
    @JsonField(name = "timeToLive")
    private String timeToLive;


    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ErrorModel getError() {
        return error;
    }

    public void setError(ErrorModel error) {
        this.error = error;
    }

    /**
     * Checks only whether an error object is present. The call, room and url fields may still be
     * null when this returns false.
     */
    public boolean hasErrors() {
        return error != null;
    }

    public String getTimeToLive() {
        return timeToLive;
    }

    public void setTimeToLive(String timeToLive) {
        this.timeToLive = timeToLive;
    }


    /**
     * Serializes the current field values back to JSON. An IOException is printed and an empty
     * string is returned instead.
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
