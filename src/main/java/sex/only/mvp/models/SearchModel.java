/*
 * Two-string holder whose usename property maps to the JSON key "username" and whose page maps to
 * "page". The page is text, not a number.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Username search, one page at a time.
 */
@JsonObject
public class SearchModel {

    @JsonField(name = "username")
    private String usename;

    @JsonField(name = "page")
    private String page;

    public String getUsename() {
        return usename;
    }

    public void setUsename(String usename) {
        this.usename = usename;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
