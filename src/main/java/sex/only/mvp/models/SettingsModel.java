/*
 * Holds the three user settings as raw strings. SettingsModel$$JsonObjectMapper fills and writes
 * them under the keys named in the @JsonField annotations, and toString renders the model as that
 * JSON.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;

@JsonObject
public class SettingsModel {

    @JsonField(name = "notifications")
    private String notifications;

    @JsonField(name = "messagebadges")
    private String messageBadges;

    @JsonField(name = "showmeonmap")
    private String showMeOnMap;

    public SettingsModel() {
    }

    public String getNotifications() {
        return notifications;
    }

    public void setNotifications(String notifications) {
        this.notifications = notifications;
    }

    public String getMessageBadges() {
        return messageBadges;
    }

    public void setMessageBadges(String messageBadges) {
        this.messageBadges = messageBadges;
    }

    public String getShowMeOnMap() {
        return showMeOnMap;
    }

    public void setShowMeOnMap(String showMeOnMap) {
        this.showMeOnMap = showMeOnMap;
    }

    @Override
    public String toString() {
        // If serialize throws, str is never reassigned, so the stack trace is printed and the
        // empty string is returned instead of partial JSON. A model with only notifications set to
        // "1" prints {"notifications":"1"}, because null fields are omitted.
        String str = "";
        try {
            str = LoganSquare.serialize(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }

}
