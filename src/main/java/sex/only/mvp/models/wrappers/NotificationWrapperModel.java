package sex.only.mvp.models.wrappers;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Notifications not seen yet, counted for a badge.
 */
@JsonObject
public class NotificationWrapperModel {

    /**
     * One entry per notification: the sender id or the action.
     */
    @JsonField(name = "notifications")
    private ArrayList<String> notifications;

    public NotificationWrapperModel() {
        notifications = new ArrayList<>();
    }

    public ArrayList<String> getNotifications() {
        return notifications;
    }

    public void setNotifications(ArrayList<String> notifications) {
        this.notifications = notifications;
    }

    public void addNotification(String notification) {
        notifications.add(notification);
    }

    public int getNotificationsCounter() {
        return notifications.size();
    }

    /**
     * Returns the JSON form, or an empty string if serialization throws.
     */
    @Override
    public String toString() {
        String json = "";
        try {
            json = LoganSquare.serialize(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }
}
