/*
 * Holds one chat message as string fields plus three nested models, each bound to a JSON key by
 * annotation and filled or read by the mapper above through the accessors. The only logic is in a
 * few helpers: hasErrors and isTemp derive flags from stored values, clone copies the fields, and
 * toString prints the JSON form. Every field starts null and stays null until its key is parsed or
 * its setter is called.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;

import sex.only.mvp.models.response.ErrorModel;

/**
 * A chat message, as sent, received and pushed.
 */
@JsonObject
public class MessageModel implements Cloneable {

    @JsonField(name = "id")
    private String id;

    @JsonField(name = "cid")
    private String conversationId;

    @JsonField(name = "senderid")
    private String senderId;

    @JsonField(name = "receiverid")
    private String receiverId;

    /**
     * "1" text, "2" photo, "3" flash photo, "4" voice, "5" location.
     */
    @JsonField(name = "type")
    private String type;

    /**
     * Message body, bound to the JSON key "body" rather than "text".
     */
    @JsonField(name = "body")
    private String text;

    /**
     * Epoch ms, as text.
     */
    @JsonField(name = "date")
    private String date;

    /**
     * Read flag as text; no helper here interprets it, so callers compare the string themselves.
     */
    @JsonField(name = "isread")
    private String isRead;

    /**
     * "1" while the message is only shown locally and not yet confirmed.
     */
    @JsonField(name = "isTemp")
    private String isTemp;

    /**
     * Length of a voice message in ms.
     */
    @JsonField(name = "duration")
    private String duration;

    @JsonField(name = "voicelink")
    private String voiceLink;

    /**
     * Null when the key is absent or its value is not a JSON object.
     */
    @JsonField(name = "images")
    private PicturesModel images;

    @JsonField(name = "location")
    private LocationModel location;

    /**
     * The sender's avatar.
     */
    @JsonField(name = "thumb")
    private String thumb;

    @JsonField(name = "username")
    private String username;

    /**
     * Kept apart from senderId and receiverId; nothing in this class links them.
     */
    @JsonField(name = "userid")
    private String userId;

    /**
     * Id of the temporary message this one replaces.
     */
    @JsonField(name = "rid")
    private String replacementId;

    /**
     * Only whether this field is present drives hasErrors(); its contents are never inspected
     * here.
     */
    @JsonField(name = "error")
    private ErrorModel error;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getIsTemp() {
        return isTemp;
    }

    public void setIsTemp(String isTemp) {
        this.isTemp = isTemp;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVoiceLink() {
        return voiceLink;
    }

    public void setVoiceLink(String voiceLink) {
        this.voiceLink = voiceLink;
    }

    public PicturesModel getImages() {
        return images;
    }

    public void setImages(PicturesModel images) {
        this.images = images;
    }

    public LocationModel getLocation() {
        return location;
    }

    public void setLocation(LocationModel location) {
        this.location = location;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReplacementId() {
        return replacementId;
    }

    public void setReplacementId(String replacementId) {
        this.replacementId = replacementId;
    }

    public ErrorModel getError() {
        return error;
    }

    public void setError(ErrorModel error) {
        this.error = error;
    }

    /**
     * True only when an "error" object was parsed.
     */
    public boolean hasErrors() {
        return error != null;
    }

    /**
     * True only for "1".
     */
    public boolean isTemp() {
        // Uses string equality, so null, "0" and " 1" all give false, and the call does not throw
        // when isTemp was never set.
        return "1".equals(isTemp);
    }

    /**
     * A shallow copy: nested models are shared with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone works only because the class implements Cloneable; without it, super.clone
        // would throw CloneNotSupportedException.
        return super.clone();
    }

    /**
     * Returns the JSON form, or an empty string if serialization throws.
     */
    @Override
    public String toString() {
        // Starting from "" means a failed serialization still returns a string and never null.
        String json = "";
        try {
            // Serialization goes through MessageModel's mapper, so null fields are omitted and
            // nested models are written as objects.
            json = LoganSquare.serialize(this);
        } catch (IOException e) {
            // The exception is printed and swallowed, so none reaches the caller.
            e.printStackTrace();
        }
        return json;
    }
}
