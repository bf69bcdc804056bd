/*
 * The constructor starts BackendServer on a free port and publishes its URL and a random device
 * token through system properties. It then grants permissions, places the device and binds
 * billing, so a Host must be built before any launch and stopped after the test. Activities live
 * in the Entry list `stack`. Each tap, type, back or push ends in settle(), which idles the main
 * looper and replays Robolectric's queued activity starts and finishes onto that list with the
 * matching lifecycle calls and results. View lookup (find) and the text dump (screen) walk the
 * same window roots: popup first, then dialogs, then the top activity. screen() reports each toast
 * and each intent to another app only once.
 */
package sex.only.start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import sex.only.DB.SnappyCalls;
import sex.only.FireBaseInstanceService;
import sex.only.FireBaseMessagingService;
import sex.only.activities.LoginActivity;
import sex.only.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the start and the tests, under Robolectric: it runs the backend stand-in on a
 * free loopback port and points the app at it, gives the device a push token, a location and the
 * user's permission grants, binds the billing stand-in, launches the app's activities as Android
 * would (for results too), answers the picture pickers with a picture from the "gallery", delivers
 * the server's pushes to the app's push service, and reads the screen. It holds no app logic.
 */
public class Host {
    /**
     * Default device position, used by the constructor's placeDevice call and by tests when
     * creating peers.
     */
    public static final double LATITUDE = 37.9838;
    public static final double LONGITUDE = 23.7275;

    public final BackendServer backend;
    /**
     * Random per host, so the backend's push queue for this device holds only this test's pushes.
     * It also seeds the package signature set in the constructor.
     */
    public final String deviceToken = "device-" + UUID.randomUUID();
    public final Application app;
    /**
     * Entries in start order, with the top activity last. Only start and followFinishes add or
     * remove entries.
     */
    private final List<Entry> stack = new ArrayList<>();
    /**
     * Descriptions of intents to other apps. screen() prints them and then empties the list, so
     * each one is reported once.
     */
    private final List<String> external = new ArrayList<>();
    /**
     * Number of toasts already reported. screen() prints a toast only when Robolectric's count has
     * grown past this.
     */
    private int toastsSeen;
    private Location fix;
    /**
     * The push-token refresh runs only on this host's first launch.
     */
    private boolean tokenIssued;
    /**
     * The network info in effect before the first network call. network(true) restores it.
     */
    private NetworkInfo online;

    /**
     * caller and requestCode let followFinishes deliver a result back. A requestCode of -1 means
     * the activity was not started for a result.
     */
    private static class Entry {
        ActivityController<? extends Activity> controller;
        Activity caller;
        Intent intent;
        int requestCode = -1;
    }

    public Host() throws IOException {
        app = org.robolectric.RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port. getPort() then returns the one actually
        // bound, which the API URL below uses.
        backend = new BackendServer(0);
        backend.start();
        System.setProperty("firebase.remoteconfig.api_link", "http://127.0.0.1:" + backend.getPort() + "/api/");
        System.setProperty("firebase.instanceid.token", deviceToken);
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        placeDevice(LATITUDE, LONGITUDE, "Athens", "Greece", "GR");
        // The location is posted with a one-second delay on the main looper. It is delivered once
        // that looper's clock has moved a second, for example through waitFor's idleFor steps.
        new android.os.Handler(Looper.getMainLooper()).postDelayed(this::deliverFix, 1000);
        // An installed app has its signing certificate (the purchase payload hashes it); here a host-made one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new android.content.pm.Signature[]{new android.content.pm.Signature(deviceToken.getBytes())};
        // Binds the default billing service. A test can bind another one afterwards for the same
        // intent, as the purchase test does.
        BillingHost.bind(app);
        // The device's media player plays every source the app sets as a three-second clip (the recorder: HostMediaRecorder).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // each test has its own data folder, while FileProvider keeps the folders it found first
        try {
            // FileProvider's private static cache of path settings is cleared through reflection,
            // so paths resolve to the current test's folders. If the field cannot be reached, the
            // constructor fails with IllegalStateException.
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Places the device: its location providers are on, and the geocoder knows the address there. */
    public void placeDevice(double lat, double lon, String city, String country, String countryCode) {
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // Both the GPS and network providers are turned on here, but the location itself is only
        // stored. deliverFix hands it out later.
        shadowOf(lm).setLocationEnabled(true);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setProviderEnabled(provider, true);
        }
        fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(10);
        Address address = new Address(Locale.ENGLISH);
        address.setLatitude(lat);
        address.setLongitude(lon);
        address.setLocality(city);
        address.setCountryName(country);
        address.setCountryCode(countryCode);
        address.setAddressLine(0, city + ", " + country);
        // HostGeocoder's address list is static, so the latest placeDevice call decides what every
        // geocoder lookup returns.
        HostGeocoder.addresses = Collections.singletonList(address);
    }

    /** The device's location fix comes in (a second after the device is on, as a GPS fix takes a moment). */
    private void deliverFix() {
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // The timestamp is set at delivery so the location looks current to the app, not as old as
        // the host.
        fix.setTime(System.currentTimeMillis());
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // A copy per provider, so each last-known location carries its own provider name while
            // sharing the coordinates.
            Location location = new Location(fix);
            location.setProvider(provider);
            shadowOf(lm).setLastKnownLocation(provider, location);
        }
        // Beyond the last-known values set above, this also notifies listeners the app registered.
        shadowOf(lm).simulateLocation(fix);
    }

    public void stop() {
        // Activities are closed from the top down. A failure in one is ignored so the rest, the
        // store and the backend are still shut down.
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                stack.get(i).controller.close();
            } catch (RuntimeException ignored) {
            }
        }
        stack.clear();
        // The app's process ends: its store is closed, and the next app (test) opens its own.
        SnappyCalls.close();
        backend.stop();
    }

    // ---- activities ----------------------------------------------------------------------------

    /** Launches the app from its launcher icon; on the first launch Firebase hands the app its push token. */
    public Activity launch() {
        // The first launch refreshes the push token through the app's instance service, using the
        // token set as a system property in the constructor.
        if (!tokenIssued) {
            tokenIssued = true;
            Robolectric.setupService(FireBaseInstanceService.class).onTokenRefresh();
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(app, LoginActivity.class));
        start(intent, null, -1);
        // The launch intent is started with no caller, then settled so the activities the login
        // screen starts are followed too.
        settle();
        return activity();
    }

    /** As if this user had logged in on the device before: the app finds the stored session token. */
    public Activity launchSignedIn(String token) {
        // The token is stored before launch so the login activity finds a session. waitUntil's
        // result is not checked here; the tests check the screen themselves.
        SnappyCalls.saveToken(token);
        launch();
        waitUntil("activity: MainActivity", 10000);
        return activity();
    }

    /** The first-run tutorials switched off, as the settings screen does. */
    public void tutorialsOff() {
        // commit writes synchronously, so the values are in place before any launch that follows.
        app.getSharedPreferences("shared_prefs", android.content.Context.MODE_PRIVATE).edit()
                .putBoolean("suggestion_tutorial", false).putBoolean("map_tutorial", false)
                .putBoolean("profile_tutorial", false).commit();
    }

    public Activity activity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Runs what is due on the main thread and follows the activities started or finished meanwhile. */
    public void settle() {
        // Up to 100 rounds. Each round idles the main looper, then follows new starts, or finishes
        // if there were no starts; the && skips finishes for that round, and they are handled in
        // the next one. The loop returns after a round that changes nothing.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!followStarts() && !followFinishes()) {
                return;
            }
        }
    }

    /** Lets background calls finish: real time passes and the main thread's clock moves with it. */
    public void waitFor(long millis) {
        // The do-while steps at least once, so even waitFor(0) moves the main clock 50 ms.
        // waitFor(100) makes about two steps: clock +50 ms, settle, 50 ms real sleep each.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            settle();
            sleep(50);
        } while (System.currentTimeMillis() < end);
    }

    /** Waits (up to the given time) until the screen shows the text. */
    public boolean waitUntil(String text, long millis) {
        // The screen is checked after each waitFor(100), so a 5000 ms wait makes about 50 checks.
        // Each check calls screen(), which consumes toasts and external intents. The method
        // returns false on timeout instead of throwing.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            waitFor(100);
            if (screen().contains(text)) {
                return true;
            }
        }
        return false;
    }

    private boolean followStarts() {
        boolean changed = false;
        Intent intent;
        // Drains Robolectric's queue of started activities. The caller is whatever is on top when
        // each one is followed.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            Activity caller = activity();
            int requestCode = -1;
            ShadowActivity.IntentForResult forResult = shadowOf(app).peekNextStartedActivityForResult();
            // The for-result queue is consumed only when its head is this very Intent object. This
            // keeps for-result entries matched to the plain starts they belong to.
            if (forResult != null && forResult.intent == intent) {
                shadowOf(app).getNextStartedActivityForResult();
                requestCode = forResult.requestCode;
            }
            start(intent, caller, requestCode);
            changed = true;
        }
        return changed;
    }

    private void start(Intent intent, Activity caller, int requestCode) {
        // A null class means no activity of this app handles the intent, so it goes to
        // answerExternal instead.
        Class<? extends Activity> cls = appActivity(intent);
        if (cls == null) {
            answerExternal(intent, caller, requestCode);
            return;
        }
        Entry existing = null;
        // The last match wins, which is the topmost instance of that class.
        for (Entry e : stack) {
            if (e.controller.get().getClass() == cls) {
                existing = e;
            }
        }
        // An existing instance is reused only for singleTask or FLAG_ACTIVITY_CLEAR_TOP. Otherwise
        // a new instance is pushed even if one exists.
        boolean singleTask = launchMode(cls) == ActivityInfo.LAUNCH_SINGLE_TASK;
        if (existing != null && (singleTask || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
            // Each lifecycle step once: the activity in front is paused for its new intent, one below was stopped.
            boolean inFront = top() == existing;
            // Everything above the reused activity is closed and removed.
            while (top() != existing) {
                stack.remove(stack.size() - 1).controller.close();
            }
            if (inFront) {
                existing.controller.pause();
            }
            existing.controller.newIntent(intent);
            existing.controller.get().setIntent(intent);
            (inFront ? existing.controller : existing.controller.restart()).resume();
            return;
        }
        Entry previous = top();
        if (previous != null) {
            // The old top is paused before the new activity is created. It is stopped only after
            // the new one is set up, and not if it is already finishing; followFinishes closes it
            // from there.
            previous.controller.pause();
        }
        Entry entry = new Entry();
        entry.intent = intent;
        entry.caller = caller;
        entry.requestCode = requestCode;
        stack.add(entry);
        entry.controller = Robolectric.buildActivity(cls, intent);
        if (caller != null && requestCode >= 0) {
            // For-result starts get a calling activity, so getCallingActivity() returns the caller
            // inside the started activity.
            shadowOf(entry.controller.get()).setCallingActivity(caller.getComponentName());
        }
        entry.controller.setup();
        if (previous != null && !previous.controller.get().isFinishing()) {
            previous.controller.stop();
        }
    }

    private boolean followFinishes() {
        boolean changed = false;
        // The scan runs from the top down, so removing index i leaves the indices still to be
        // visited unchanged.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            Activity a = e.controller.get();
            if (!a.isFinishing()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            e.controller.close(); // from the state it is in: a finishing activity that started another is paused already
            // A result is delivered only to a caller still on the stack. The result code and
            // intent come from the finishing activity's shadow.
            if (e.caller != null && e.requestCode >= 0 && stack.contains(entryOf(e.caller))) {
                ShadowActivity shadow = shadowOf(a);
                shadowOf(e.caller).callOnActivityResult(e.requestCode, shadow.getResultCode(), shadow.getResultIntent());
            }
            // Only when the removed activity was on top is the new top brought back with restart
            // and resume.
            if (wasTop && top() != null) {
                top().controller.restart().resume();
            }
            changed = true;
        }
        return changed;
    }

    /**
     * Matches by identity, not by class, so separate instances of one activity class stay
     * distinct.
     */
    private Entry entryOf(Activity a) {
        for (Entry e : stack) {
            if (e.controller.get() == a) {
                return e;
            }
        }
        return null;
    }

    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> appActivity(Intent intent) {
        // An intent without a component is resolved through the package manager. The class must
        // then load in this JVM and be an Activity, or the intent counts as one for another app.
        ComponentName component = intent.getComponent();
        if (component == null) {
            android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null) {
                return null;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        try {
            Class<?> cls = Class.forName(component.getClassName());
            return Activity.class.isAssignableFrom(cls) ? (Class<? extends Activity>) cls : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private int launchMode(Class<? extends Activity> cls) {
        try {
            // The launch mode comes from the manifest. Any failure to look it up counts as
            // standard (multiple) mode.
            return app.getPackageManager().getActivityInfo(new ComponentName(app, cls), 0).launchMode;
        } catch (Exception e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    /**
     * An intent for another app: the picture pickers (chooser, gallery, camera) answer with a picture
     * from the device's gallery, as a user picking one would; the rest are only noted on the screen.
     */
    private void answerExternal(Intent intent, Activity caller, int requestCode) {
        Intent target = intent;
        // A chooser is unwrapped to the intent it wraps, so a picker inside a chooser is answered
        // like a direct one.
        if (Intent.ACTION_CHOOSER.equals(intent.getAction()) && intent.getParcelableExtra(Intent.EXTRA_INTENT) != null) {
            target = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        String action = target.getAction();
        boolean picker = Intent.ACTION_GET_CONTENT.equals(action) || Intent.ACTION_PICK.equals(action)
                || MediaStore.ACTION_IMAGE_CAPTURE.equals(action);
        // Example: a chooser around GET_CONTENT with no data is noted as
        // "android.intent.action.CHOOSER  (android.intent.action.GET_CONTENT)". The two spaces
        // come from the empty data part.
        external.add(intent.getAction() + " " + (target.getData() != null ? target.getData() : "")
                + (target != intent ? " (" + action + ")" : ""));
        // Only pickers started for a result by a known caller get an answer. Every other external
        // intent is just noted.
        if (!picker || caller == null || requestCode < 0) {
            return;
        }
        try {
            File picture = galleryPicture();
            Intent result = new Intent();
            // A camera capture writes the picture into the EXTRA_OUTPUT URI and returns an empty
            // result intent. Gallery and chooser picks return the file's URI as the data.
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
                Uri output = target.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (output != null) {
                    try (InputStream in = new java.io.FileInputStream(picture);
                         OutputStream out = app.getContentResolver().openOutputStream(output)) {
                        copy(in, out);
                    }
                }
            } else {
                result.setData(Uri.fromFile(picture));
            }
            // The result reaches the caller directly, with RESULT_OK, before the current settle
            // round ends.
            shadowOf(caller).callOnActivityResult(requestCode, Activity.RESULT_OK, result);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A picture in the device's gallery: a small JPEG photo. */
    public File galleryPicture() throws IOException {
        // The picture is created once per data folder: a 320×240 bitmap of one colour, saved as
        // JPEG at quality 90. Later calls reuse the same file.
        File dir = new File(app.getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        File file = new File(dir, "photo.jpg");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(200, 120, 60));
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        return file;
    }

    // ---- pushes ----------------------------------------------------------------------------------

    /** Delivers the pushes the server queued for this device to the app's push service. Returns how many. */
    public int push() throws IOException {
        // Asks the backend for this device's queued pushes. The response is treated as a JSON
        // array.
        URL url = new URL("http://127.0.0.1:" + backend.getPort() + "/push?token=" + deviceToken);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        String body;
        try (InputStream in = connection.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // The \A delimiter reads the whole stream as one token. An empty body counts as an
            // empty array.
            body = s.hasNext() ? s.next() : "[]";
        }
        com.google.gson.JsonArray pushes = new com.google.gson.JsonParser().parse(body).getAsJsonArray();
        for (com.google.gson.JsonElement push : pushes) {
            // A fresh service handles each push and is destroyed afterwards. Each element is sent
            // back as JSON text under the "data" key.
            FireBaseMessagingService service = Robolectric.setupService(FireBaseMessagingService.class);
            service.onMessageReceived(new RemoteMessage.Builder(deviceToken + "@fcm.googleapis.com")
                    .addData("data", push.toString()).build());
            service.onDestroy();
        }
        settle();
        return pushes.size();
    }

    // ---- input -----------------------------------------------------------------------------------

    /** Taps the visible view with that id name ("parent/id" inside that parent), else the visible view showing that text. */
    public void tap(String target) {
        // Lookup order: a view by id, then by text; then "marker N"; then a notification's text or
        // action title. If nothing matches, IllegalArgumentException is thrown.
        View view = find(target);
        if (view == null && target.matches("marker \\d+")) {
            // substring(7) skips "marker ", so "marker 2" takes markers().get(1) on the first map.
            maps().get(0).performMarkerClick(markers().get(Integer.parseInt(target.substring(7)) - 1));
            settle();
            return;
        }
        if (view == null && tapNotification(target)) {
            settle();
            return;
        }
        if (view == null) {
            throw new IllegalArgumentException("nothing to tap: " + target);
        }
        View clickable = view;
        // The tap climbs to the nearest clickable ancestor, so text inside a clickable layout
        // clicks the layout. If no ancestor is clickable, the found view itself is clicked.
        while (!clickable.isClickable() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        (clickable.isClickable() ? clickable : view).performClick();
        settle();
    }

    /** Taps a notification in the shade by its text, or one of its actions by its title. */
    private boolean tapNotification(String target) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification posted : shadowOf(manager).getActiveNotifications()) {
            Notification n = posted.getNotification();
            PendingIntent intent = null;
            // A match on the notification text uses the content intent and cancels the
            // notification when it is auto-cancel. A case-insensitive match on an action title
            // replaces it, and the last matching action wins.
            if (target.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                intent = n.contentIntent;
                if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    manager.cancel(posted.getTag(), posted.getId());
                }
            }
            for (int i = 0; n.actions != null && i < n.actions.length; i++) {
                intent = target.equalsIgnoreCase(String.valueOf(n.actions[i].title)) ? n.actions[i].actionIntent : intent;
            }
            if (intent != null) {
                try {
                    intent.send();
                } catch (PendingIntent.CanceledException e) {
                    throw new IllegalStateException(e);
                }
                // Stops at the first notification that yields an intent, in the order the manager
                // returns them.
                return true;
            }
        }
        return false;
    }

    public void longTap(String target) {
        View view = find(target);
        if (view == null) {
            throw new IllegalArgumentException("nothing to long-tap: " + target);
        }
        View v = view;
        // Climbs to the nearest long-clickable ancestor. If none is long-clickable, the climb ends
        // at the root view, which gets the long click.
        while (!v.isLongClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performLongClick();
        settle();
    }

    public void type(String id, String text) {
        View view = find(id);
        if (!(view instanceof TextView)) {
            throw new IllegalArgumentException("no text field: " + id);
        }
        // The field gets focus both in the view tree and in Robolectric's record before its text
        // is replaced. Any text watchers then see a focused field.
        view.requestFocus();
        // Robolectric's activity answers getCurrentFocus() from its own record: the field typed into has the focus.
        shadowOf(activity()).setCurrentFocus(view);
        ((TextView) view).setText(text);
        settle();
    }

    /** The Back key: to the popup window or dialog on top, else to the activity. */
    public void back() {
        List<Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        Dialog top = dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
        Activity a = activity();
        // Back goes to a showing popup first, then to the last shown dialog if it is still
        // showing, and otherwise to the top activity.
        if (popup() != null) {
            popup().dismiss();
        } else if (top != null && top.isShowing()) {
            top.onBackPressed();
        } else if (a != null) {
            a.onBackPressed();
        }
        settle();
    }

    public View find(String target) {
        int slash = target.indexOf('/');
        // Only the first slash splits the target. If no view matches the part before it, the whole
        // string is looked up as an id or text instead.
        View parent = slash > 0 ? find(target.substring(0, slash)) : null;
        if (parent != null) { // "parent/id": the view with that id inside the parent
            return findById(parent, target.substring(slash + 1));
        }
        // All roots are searched by id before any root is searched by text, so an id in the
        // activity beats a text match in a popup.
        for (View root : roots()) {
            View v = findById(root, target);
            if (v != null) {
                return v;
            }
        }
        for (View root : roots()) {
            View v = findByText(root, target);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private View findById(View v, String name) {
        // Hidden or fully transparent views are skipped together with their whole subtree.
        // Children are searched last to first, so the later-drawn child wins.
        if (!shown(v)) {
            return null;
        }
        if (name.equals(idName(v))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = findById(g.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View findByText(View v, String text) {
        if (!shown(v)) {
            return null;
        }
        // Text matches ignore case and the view's surrounding whitespace.
        if (v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = findByText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The maps on the top activity's screen (as their views would draw them). */
    private List<GoogleMap> maps() {
        final List<GoogleMap> maps = new ArrayList<>();
        Activity a = activity();
        List<View> views = new ArrayList<>();
        if (a != null) {
            views.add(a.getWindow().getDecorView());
        }
        // The list grows while it is walked, making this a breadth-first walk of the top activity.
        // Shown MapViews are not descended into; their map callback runs when the main looper is
        // idled.
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof MapView && v.isShown()) {
                ((MapView) v).getMapAsync(maps::add);
                shadowOf(Looper.getMainLooper()).idle();
            } else if (v instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) v).getChildCount(); j++) {
                    views.add(((ViewGroup) v).getChildAt(j));
                }
            }
        }
        return maps;
    }

    private List<Marker> markers() {
        // Markers are numbered in map order, then in each map's getMarkers order. tap("marker N")
        // and screen() use the same numbering.
        List<Marker> markers = new ArrayList<>();
        for (GoogleMap map : maps()) {
            markers.addAll(map.getMarkers());
        }
        return markers;
    }

    /** The device's network off or on (as airplane mode would); the system broadcasts the change. */
    public void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The first call saves the current network info, so a later network(true) brings back the
        // original connection.
        if (online == null) {
            online = cm.getActiveNetworkInfo();
        }
        // Off is a disconnected Wi-Fi network. The broadcast and settle let the app's receivers
        // react before the method returns.
        shadowOf(cm).setActiveNetworkInfo(on ? online : org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    /** The popup window the app shows on top (Robolectric keeps the latest), or null. */
    private PopupWindow popup() {
        // Robolectric exposes only the latest popup window, so an earlier popup still showing
        // under it is not seen.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    /** Window roots, the top first: a showing popup window, showing dialogs, then the top activity. */
    private List<View> roots() {
        // find() and screen() both depend on this order: popup, then dialogs from the last shown,
        // then the activity.
        List<View> roots = new ArrayList<>();
        if (popup() != null) {
            roots.add(popup().getContentView().getRootView());
        }
        List<Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (d.isShowing() && d.getWindow() != null) {
                roots.add(d.getWindow().getDecorView());
            }
        }
        Activity a = activity();
        if (a != null) {
            roots.add(a.getWindow().getDecorView());
        }
        return roots;
    }

    private static boolean shown(View v) {
        // Checks only the view itself. Callers walk from the root and skip hidden subtrees, which
        // covers hidden parents.
        return v.getVisibility() == View.VISIBLE && v.getAlpha() > 0f;
    }

    private String idName(View v) {
        // Views without a positive id have no resource name. Ids that the resources cannot name
        // also give null.
        if (v.getId() == View.NO_ID || v.getId() <= 0) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- output ----------------------------------------------------------------------------------

    /** The screen as text: activity, top fragment, dialogs, each visible view (id, class, text), toasts. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity a = activity();
        // Side effects: the latest new toast and the recorded external intents are reported once
        // and then marked as seen.
        out.append("activity: ").append(a == null ? "-" : a.getClass().getSimpleName()).append('\n');
        if (a instanceof FragmentActivity) {
            out.append("fragment: ").append(topFragmentTag((FragmentActivity) a)).append('\n');
        }
        for (View root : roots()) {
            // Labels each root so tests can tell popup and dialog content from the activity's own
            // views.
            if (popup() != null && root == popup().getContentView().getRootView()) {
                out.append("popup:\n");
            } else if (a == null || root != a.getWindow().getDecorView()) {
                out.append("dialog:\n");
            }
            dump(root, out, 1);
        }
        List<Marker> markers = markers();
        for (int i = 0; i < markers.size(); i++) {
            Marker m = markers.get(i);
            // Example: an untitled marker at the default position prints "marker 1:
            // 37.9838,23.7275".
            out.append("marker ").append(i + 1).append(": ").append(m.getTitle() == null ? "" : m.getTitle() + " ")
                    .append(m.getPosition().latitude).append(',').append(m.getPosition().longitude).append('\n');
        }
        int toasts = ShadowToast.shownToastCount();
        // If several toasts came since the last call, only the newest one's text is printed.
        if (toasts > toastsSeen) {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            toastsSeen = toasts;
        }
        for (StatusBarNotification posted : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getActiveNotifications()) {
            Notification n = posted.getNotification();
            out.append("notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(": ")
                    .append(n.extras.getCharSequence(Notification.EXTRA_TEXT));
            for (int i = 0; n.actions != null && i < n.actions.length; i++) {
                out.append(" [").append(n.actions[i].title).append(']');
            }
            out.append('\n');
        }
        for (String e : external) {
            out.append("intent to another app: ").append(e).append('\n');
        }
        external.clear();
        return out.toString();
    }

    private String topFragmentTag(FragmentActivity a) {
        // The last fragment in the manager's list that is added, not hidden and tagged wins. "-"
        // means there is none.
        String tag = "-";
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded() && !f.isHidden() && f.getTag() != null) {
                tag = f.getTag();
            }
        }
        return tag;
    }

    private void dump(View v, StringBuilder out, int depth) {
        if (!shown(v)) {
            return;
        }
        String id = idName(v);
        String text = null;
        if (v instanceof TextView) {
            text = ((TextView) v).getText().toString();
            // An empty EditText shows its hint, prefixed with "hint: ".
            if (v instanceof EditText && text.isEmpty() && ((EditText) v).getHint() != null) {
                text = "hint: " + ((EditText) v).getHint();
            }
        }
        // Only views with an id or non-empty text get a line, indented two spaces per depth.
        // Children of a view with an id go one level deeper, while unnamed layouts add no depth.
        if (id != null || (text != null && !text.isEmpty())) {
            for (int i = 0; i < depth; i++) {
                out.append("  ");
            }
            out.append(id == null ? "-" : id).append(' ').append(v.getClass().getSimpleName());
            if (v instanceof Checkable) {
                out.append(((Checkable) v).isChecked() ? " [on]" : " [off]");
            }
            if (text != null && !text.isEmpty()) {
                // Newlines become spaces so each view stays on one line for contains checks.
                out.append(" \"").append(text.replace('\n', ' ')).append('"');
            }
            out.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), out, id != null ? depth + 1 : depth);
            }
        }
    }

    // ---- helpers ---------------------------------------------------------------------------------

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // Copies until read returns -1 at the end of the stream. A zero-length read also ends the
        // loop.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so callers further up can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
