/*
 * Holds a count and an expiry string read from JSON, with checks that treat the count "unlimited"
 * as an unlimited allowance.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class UnlimitedInAppModel {

    public UnlimitedInAppModel() {
    }

    @JsonField(name = "count")
    private String count;

    @JsonField(name = "expires")
    private String expires;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public boolean isUnlimited() {
        return !count.isEmpty() && count.equals("unlimited");
    }

    /**
     * Requires a non-null count. "unlimited" returns true before any parsing; any other value must
     * parse as an int, so "2" gives true and "0" gives false.
     */
    public boolean has() {
        return !count.isEmpty() && count.equals("unlimited") || (Integer.valueOf(count) > 0);
    }
}
