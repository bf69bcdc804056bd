/*
 * Holds one conversation list entry, read from and written to JSON through LoganSquare
 * annotations, with every value kept as a string. The getters and setters pass the raw text
 * through unchanged, and two boolean helpers turn the read and online flags into true or false by
 * an exact match on "1".
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * One conversation of the list. Flags are "1" for true.
 */
@JsonObject
public class ConversationModel {

    /**
     * The JSON key, not the field name, sets the wire format, so "cid" must stay as it is even if
     * the field is renamed.
     */
    @JsonField(name = "cid")
    private String conversationId;

    @JsonField(name = "userid")
    private String userId;

    @JsonField(name = "username")
    private String username;

    @JsonField(name = "thumbnail")
    private String thumbnail;

    /**
     * The last message, shortened.
     */
    @JsonField(name = "preview")
    private String preview;

    /**
     * Epoch ms of the last message.
     */
    @JsonField(name = "date")
    private String date;

    /**
     * Raw flag text; isRead() gives the boolean form, so callers need not compare strings
     * themselves.
     */
    @JsonField(name = "isread")
    private String isRead;

    @JsonField(name = "online")
    private String isOnline;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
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

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    /**
     * True only for "1".
     */
    public boolean isRead() {
        // The constant comes first, so a null field gives false instead of throwing; "true", "01"
        // and null all give false.
        return "1".equals(isRead);
    }

    /**
     * True only for "1".
     */
    public boolean isOnline() {
        return "1".equals(isOnline);
    }
}
