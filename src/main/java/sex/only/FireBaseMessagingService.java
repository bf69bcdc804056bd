/*
 * Turns each incoming push into either an in-app broadcast or a system notification.
 * onMessageReceived parses the JSON into a NotificationModel, then checks the static ScreenTracker
 * to see whether a MainActivity is resumed. ScreenTracker counts resumed MainActivity instances
 * through the lifecycle callbacks that trackScreens registers. When no MainActivity is resumed,
 * call hang-up and close pushes cancel the call's notification, and other pushes go to
 * showNotification. showNotification picks a title, text, tap extras and an id for each action.
 * The same id keys the notification and its PendingIntents, so a later push with that id replaces
 * the earlier one and refreshes its extras.
 */
package sex.only;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.bluelinelabs.logansquare.LoganSquare;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;

import sex.only.Constants.C;
import sex.only.DB.SnappyCalls;
import sex.only.activities.LoginActivity;
import sex.only.activities.MainActivity;
import sex.only.mvp.models.NotificationModel;

/**
 * Receives the app's pushes. Each carries a NotificationModel as JSON under the data key "data".
 * While MainActivity is in front the push is handed to it as the local "INTENT_FILTER" broadcast;
 * otherwise (and for upgrade-spy pushes always), if the user allows notifications, it becomes a
 * notification whose tap opens the app through LoginActivity, which hands MainActivity the extras
 * it reads for that action.
 */
public class FireBaseMessagingService extends FirebaseMessagingService {
    /**
     * Every notification is posted on this one channel. On API 26 and up it is created before each
     * post, and creating a channel that already exists with the same values changes nothing.
     */
    private static final String CHANNEL_ID = "pushes";

    /**
     * Set up statically, so a push that arrives before trackScreens runs sees a count of zero and
     * takes the notification path.
     */
    private static ScreenTracker screens = new ScreenTracker();

    /**
     * Called once by the application, so that pushes know whether MainActivity is in front.
     */
    public static void trackScreens(Application application) {
        // A fresh tracker starts at zero and counts only resumes and pauses after this
        // registration, so it must be registered before any MainActivity resumes or a later pause
        // drives the count below zero.
        screens = new ScreenTracker();
        application.registerActivityLifecycleCallbacks(screens);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        SnappyCalls.init(getApplicationContext());
        String json = remoteMessage.getData().get("data");
        L.d("dbgPush", "got push " + json);
        // A push without the "data" key is dropped with no broadcast and no notification.
        if (json == null) {
            return;
        }
        NotificationModel notification;
        // A body that fails to parse is printed to stderr and dropped.
        try {
            notification = LoganSquare.parse(json, NotificationModel.class);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        String action = notification.getAction();
        // A count above zero means some MainActivity is between onResume and onPause. The
        // broadcast carries the raw JSON, not the parsed model.
        if (screens.resumedMain > 0) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("INTENT_FILTER").putExtra("data", json));
            // The open screen has no use for an upgrade-spy push: it is posted as in the background.
            if (!C.UPGRADE_SPY.equals(action)) {
                return;
            }
        }
        // This is only reached with no MainActivity resumed. The id is the call id as a number,
        // the same one a video-call notification was posted under, so callId "42" cancels
        // notification 42.
        if (C.HANGUP_ACTION.equals(action) || C.CLOSE_CALL_ACTION.equals(action)) {
            // The call that rang in the background is over.
            NotificationManagerCompat.from(this).cancel(Integer.valueOf(notification.getCallId()));
        } else if (getSharedPreferences(C.SHARED_PREFS_KEY, Context.MODE_PRIVATE)
                .getBoolean(C.SETTING_SHOW_NOTIFICATIONS, false)) {
            // SETTING_SHOW_NOTIFICATIONS defaults to false, so nothing is posted until that
            // preference has been stored as true.
            showNotification(notification);
        }
    }

    private void showNotification(NotificationModel notification) {
        String action = notification.getAction();
        // Setting the action on the intent, as well as passing it as an extra, keeps tap intents
        // of different actions from matching each other. Otherwise FLAG_UPDATE_CURRENT could
        // overwrite another action's extras when two ids collide.
        Intent tap = new Intent(this, LoginActivity.class).setAction(action).putExtra("action", action);
        // The app name is kept as the title except for messages and video calls, which show the
        // sender's username.
        String title = getString(R.string.app_name);
        String text;
        int id;
        if ("message".equals(action)) {
            title = notification.getUsername();
            // Only a message of type "1" shows its own text; any other type, or a push with no
            // message, shows the generic string.
            text = notification.getMessage() != null && "1".equals(notification.getMessage().getType())
                    ? notification.getMessage().getText() : getString(R.string.push_new_message);
            tap.putExtra("senderid", notification.getSenderId()).putExtra("username", notification.getUsername());
            // One notification per sender: "message" plus sender "7" hashes "message7", so a
            // second message from that sender replaces the first.
            id = (action + notification.getSenderId()).hashCode();
        } else if (C.VIDEO_CALL_ACTION.equals(action)) {
            title = notification.getUsername();
            text = getString(R.string.video_calling_incoming);
            tap.putExtra("url", notification.getUrl()).putExtra("callerid", notification.getCallerId())
                    .putExtra("roomid", notification.getRoomId()).putExtra("callid", notification.getCallId())
                    .putExtra("username", notification.getUsername())
                    .putExtra("timeToLive", notification.getTimeToLive())
                    .putExtra("caller", notification.getCaller().toString());
            // MainActivity cancels the call's notification by this id.
            id = Integer.valueOf(notification.getCallId());
        } else if (C.CONNECTION_ACTION.equals(action)) {
            // The username is filled into the connection string.
            text = getString(R.string.push_new_connection, notification.getUsername());
            // The picture comes in "url", as MainActivity reads it from a connection push.
            tap.putExtra("userid", notification.getUserID()).putExtra("thumb", notification.getUrl())
                    .putExtra("username", notification.getUsername());
            // Keyed by user id, so repeated connection pushes about one user replace each other.
            id = (action + notification.getUserID()).hashCode();
        } else if (C.LIKE_ACTION.equals(action)) {
            text = getString(R.string.push_new_like);
            tap.putExtra("userid", notification.getUserID());
            id = (action + notification.getUserID()).hashCode();
        } else if (C.UPGRADE_SPY.equals(action)) {
            text = getString(R.string.push_upgrade_spy);
            // These two are keyed by the action alone, so at most one of each is shown and a new
            // one replaces it.
            id = action.hashCode();
        } else if (C.VANDERBOX_MESSAGE_ACTION.equals(action)) {
            text = getString(R.string.push_vanderbox_message);
            id = action.hashCode();
        } else {
            // Other actions only update an open screen.
            return;
        }

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Below that NotificationCompat ignores the channel id
        // and the priority and defaults set below decide how the notification alerts.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_HIGH));
        }
        // Auto-cancel removes the notification once tapped. The content intent uses id as its
        // request code, tying the PendingIntent to this notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(PendingIntent.getActivity(this, id, tap, PendingIntent.FLAG_UPDATE_CURRENT));
        // Incoming calls also get Answer and Decline buttons.
        if (C.VIDEO_CALL_ACTION.equals(action)) {
            // Answer opens MainActivity directly with ANSWER_ACTION, not through LoginActivity as
            // the tap does.
            Intent answer = new Intent(this, MainActivity.class).setAction(C.ANSWER_ACTION)
                    .putExtra("action", C.ANSWER_ACTION).putExtra("roomid", notification.getRoomId())
                    .putExtra("url", notification.getUrl()).putExtra("callerid", notification.getCallerId())
                    .putExtra("callid", notification.getCallId());
            // Decline goes to a broadcast receiver, so declining opens no screen.
            Intent decline = new Intent(this, DeclineCallReceiver.class).setAction(C.DECLINE_CALL_ACTION)
                    .putExtra("callerid", notification.getCallerId()).putExtra("callid", notification.getCallId());
            // Reusing id as the request code does not clash: an activity PendingIntent never
            // matches a broadcast one, and the answer intent differs from the tap intent by target
            // and action.
            builder.setCategory(NotificationCompat.CATEGORY_CALL)
                    .addAction(0, getString(R.string.video_calling_answer),
                            PendingIntent.getActivity(this, id, answer, PendingIntent.FLAG_UPDATE_CURRENT))
                    .addAction(0, getString(R.string.video_calling_decline),
                            PendingIntent.getBroadcast(this, id, decline, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // Posting under an id that is already shown replaces that notification, which is how
        // per-sender and per-user ids collapse repeats.
        NotificationManagerCompat.from(this).notify(id, builder.build());
    }

    /**
     * Counts the MainActivity screens that are resumed.
     */
    private static class ScreenTracker implements Application.ActivityLifecycleCallbacks {
        /**
         * Lifecycle callbacks write this on the main thread, while onMessageReceived reads it on
         * the service's worker thread. volatile makes the latest write visible there.
         */
        private volatile int resumedMain = 0;

        /**
         * Each resume pairs with a later pause, so the count equals the number of MainActivity
         * instances currently in front.
         */
        @Override
        public void onActivityResumed(Activity activity) {
            if (activity instanceof MainActivity) {
                resumedMain++;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity instanceof MainActivity) {
                resumedMain--;
            }
        }

        /**
         * The remaining lifecycle events leave the count unchanged.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
