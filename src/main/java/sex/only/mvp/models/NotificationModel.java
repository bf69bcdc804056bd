/*
 * Holds the fourteen fields of a notification, bound to JSON keys through LoganSquare annotations:
 * ids and text values as strings, one nested MessageModel, one nested CallerModel, and two lists.
 * toString returns the JSON form, or an empty string if serialization fails.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

@JsonObject
public class NotificationModel {

    /**
     * The key is "userid", while the accessors are getUserID and setUserID.
     */
    @JsonField(name = "userid")
    private String userID;

    @JsonField(name = "url")
    private String url;

    @JsonField(name = "thumb")
    private String thumb;

    @JsonField(name = "action")
    private String action;

    @JsonField(name = "roomid")
    private String roomId;

    /**
     * The mapper fills this from MessageModel's own mapper; it stays null when the key is absent
     * or its value is not an object.
     */
    @JsonField(name = "message")
    private MessageModel message;

    @JsonField(name = "senderid")
    private String senderId;

    @JsonField(name = "caller")
    private CallerModel caller;

    @JsonField(name = "username")
    private String username;

    /**
     * Null means the key was missing or not an array; an empty list means [] was received.
     */
    @JsonField(name = "pictures")
    private ArrayList<PicturesModel> pictures;

    /**
     * Null entries are kept when parsing, but the mapper drops them when writing.
     */
    @JsonField(name = "failed_pictures")
    private ArrayList<String> failedPictures;

    @JsonField(name = "callid")
    private String callId;

    @JsonField(name = "callerid")
    private String callerId;

    /**
     * Stored as received text; this class does no conversion or check on it.
     */
    @JsonField(name = "timeToLive")
    private String timeToLive;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this model.
     */
    public ArrayList<PicturesModel> getPictures() {
        return pictures;
    }

    public String getTimeToLive() {
        return timeToLive;
    }

    public void setTimeToLive(String timeToLive) {
        this.timeToLive = timeToLive;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getCallerId() {
        return callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setPictures(ArrayList<PicturesModel> pictures) {
        this.pictures = pictures;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public MessageModel getMessage() {
        return message;
    }

    public void setMessage(MessageModel message) {
        this.message = message;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<String> getFailedPictures() {
        return failedPictures;
    }

    public void setFailedPictures(ArrayList<String> failedPictures) {
        this.failedPictures = failedPictures;
    }

    public CallerModel getCaller() {
        return caller;
    }

    public void setCaller(CallerModel caller) {
        this.caller = caller;
    }

    @Override
    public String toString() {
        // Starts as "" so a failed serialization yields an empty string and never null.
        String result = "";
        try {
            // Uses NotificationModel's mapper, which also serializes the nested caller, message
            // and pictures, and skips null fields.
            result = LoganSquare.serialize(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
