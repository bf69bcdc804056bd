/*
 * Carries one page value, kept as text and bound to the JSON key "page".
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class ConversationRequestModel {

    @JsonField(name = "page")
    private String page;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
