/*
 * Holds two nullable strings, page and receiverid, bound to JSON keys and passed through
 * unchanged. The mapper above fills and reads them through the accessors.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class MessagesRequestModel {

    @JsonField(name = "page")
    private String page;

    @JsonField(name = "receiverid")
    private String receiverId;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }
}
