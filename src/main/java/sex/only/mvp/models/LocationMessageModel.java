/*
 * Plain holder for four strings: a receiver id, a latitude, a longitude and a conversation id,
 * bound to "receiverid", "lat", "lon" and "cid". No toString override, so printing it gives
 * Object's default text, not JSON.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class LocationMessageModel {

    @JsonField(name = "receiverid")
    private String receiverId;

    /**
     * Latitude is held as text, with no numeric parsing or range check here.
     */
    @JsonField(name = "lat")
    private String latitude;

    @JsonField(name = "lon")
    private String longitude;

    /**
     * Bound to the short key "cid"; the mapper reads it with setConversationId.
     */
    @JsonField(name = "cid")
    private String conversationId;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }
}
