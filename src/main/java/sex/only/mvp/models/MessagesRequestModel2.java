/*
 * Holds two nullable strings bound to the JSON keys userid and cid, stored as given. The mapper
 * above fills and reads them through the accessors.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class MessagesRequestModel2 {

    @JsonField(name = "userid")
    private String userId;

    /**
     * The conversation id.
     */
    @JsonField(name = "cid")
    private String id;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
