/*
 * Robolectric tests of the main screen, driven through Host, which runs the app against a local
 * backend whose Store the tests read directly. Peer creates accounts and acts as the other users
 * through the backend's API. Each test builds server state with Peer, signs in with
 * launchSignedIn, drives the UI with tap and back, and waits by polling the screen dump for a
 * given text. It then checks the dump, the current fragment, or the Store account. tearDown clears
 * the remote-config system properties a test may set and stops the host.
 */
package sex.only;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import sex.only.activities.MainActivity;
import sex.only.backend.Store;
import sex.only.fragments.MainFragment;
import sex.only.fragments.MessageFragments.SubMessagesFragment;
import sex.only.listeners.CenterLockListener;
import sex.only.start.Host;
import sex.only.zoomable.ZoomableDraweeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sex.only.Peer.account;
import static sex.only.Peer.until;

/** Jobs M1–M5 and B1–B6: the main shell, suggestions, profiles, photo viewer, preview, tutorials. */
@RunWith(RobolectricTestRunner.class)
public class MainShellJobsTest {
    private Host host;
    private Peer anna;
    /**
     * Filled by signIn; peer i stands 0.001 × i degrees of latitude north of the device.
     */
    private final List<Peer> men = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A new Host for each test; tearDown stops it.
        host = new Host();
    }

    @After
    public void tearDown() {
        System.clearProperty("firebase.remoteconfig.message_flag");
        System.clearProperty("firebase.remoteconfig.message");
        host.stop();
    }

    /** Anna (stored on the server far away) with men around the device; signed in on it. */
    private MainActivity signIn(int count, boolean tutorials) throws Exception {
        // Placed at latitude and longitude 0, away from the device's location, while the men are
        // created around it.
        anna = Peer.create(host, "Anna", "female", "male", 0, 0);
        for (int i = 0; i < count; i++) {
            // For example, with count 3 the men stand at LATITUDE, LATITUDE + 0.001 and LATITUDE +
            // 0.002.
            men.add(Peer.create(host, "Bob" + i, "male", "female", Host.LATITUDE + 0.001 * i, Host.LONGITUDE));
        }
        if (!tutorials) {
            host.tutorialsOff();
        }
        host.launchSignedIn(anna.token);
        // The text to wait for depends on the case: empty_text with no men, "George T." with
        // tutorials on, otherwise the first man's quoted name. With 12 men and tutorials on, it
        // waits for "George T.".
        host.waitUntil(count == 0 ? "empty_text" : tutorials ? "George T." : "\"Bob0\"", 5000);
        return (MainActivity) host.activity();
    }

    /** The app closed and opened again, once it shows the given text. */
    private String relaunch(String shown) {
        // The activity is finished and settled before launch so a fresh activity starts; the 700
        // ms wait after the text appears lets later updates reach the dump.
        host.activity().finish();
        host.settle();
        host.launch();
        host.waitUntil(shown, 10000);
        host.waitFor(700);
        return host.screen();
    }

    /** The suggestions once they have (up to 5 s) reached the expected count and settled. */
    private int suggestions(int expected) {
        RecyclerView list = (RecyclerView) host.find("list");
        // At most 50 polls of 100 ms, about 5 s. The real count is returned even if the expected
        // one never arrives, so the caller's assertion shows it.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() != expected; i++) {
            host.waitFor(100);
        }
        // A further 300 ms lets a late page land, so a count that overshoots the expected one
        // shows up.
        host.waitFor(300);
        return list.getAdapter().getItemCount();
    }

    private void scrollToEnd() {
        RecyclerView list = (RecyclerView) host.find("list");
        // Scrolling to the last item is what the tests use to load the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    @Test
    public void m1StartSendsTokenAndLocationSyncsTopicsSetsBadges() throws Exception {
        MainActivity a = signIn(0, false);
        Store.Account me = account(anna);
        // Compared within 1e-6 degrees.
        assertEquals(Host.LATITUDE, me.lat, 1e-6);
        assertEquals(Host.LONGITUDE, me.lon, 1e-6);
        assertEquals("GR", me.countryCode);
        // Followed from the instance-id server's answer: the topics this device is subscribed to.
        FirebaseMessaging.getInstance().subscribeToTopic("female");
        FirebaseMessaging.getInstance().subscribeToTopic("old_topic");
        // The activity is given the topic list directly; the assertions expect it to add female,
        // looking_male and android and to drop old_topic.
        a.presentSubscribedTopics(new ArrayList<>(Arrays.asList("female", "old_topic")));
        Set<String> topics = FirebaseMessaging.getInstance().getSubscribedTopics();
        assertTrue(topics.toString(), topics.containsAll(Arrays.asList("female", "looking_male", "android")));
        assertFalse(topics.contains("old_topic"));
        // the start counts the unread system messages in the settings badge and sends the device token again
        anna.get("admin/vbmessage?email=" + anna.email + "&body=Hello");
        // Clearing the devices lets the token that the relaunch sends again be seen.
        me.devices.clear();
        // The badge counts the single system message sent above, so it reads "1".
        assertTrue(relaunch("settings_notification_text"), host.screen().contains("settings_notification_text AppCompatTextView \"1\""));
        // until's result is asserted, so a timeout fails the test.
        assertTrue(until(host, () -> me.devices.contains(host.deviceToken)));
    }

    @Test
    public void m2BottomMenuAndBack() throws Exception {
        signIn(0, false);
        host.tap("selection2_layout");
        assertTrue(host.screen(), host.screen().contains("fragment: messages_tag"));
        host.back();
        assertTrue(host.screen(), host.screen().contains("fragment: main"));
        // Each pair is a bottom-menu id and the fragment tag it should show.
        String[][] tabs = {{"selection3_layout", "map"}, {"selection4_layout", "my_profile"}, {"selection5_layout", "settings"}};
        for (String[] tab : tabs) {
            host.tap(tab[0]);
            assertTrue(host.screen(), host.waitUntil("fragment: " + tab[1], 5000));
        }
        // Back returns to the tab shown before, here my_profile, not to main.
        host.back();
        assertTrue(host.screen(), host.screen().contains("fragment: my_profile"));
        host.tap("selection1_layout");
        assertTrue(host.screen(), host.screen().contains("fragment: main"));
    }

    @Test
    public void m3TermsPopupOverTheMessageThenAccept() throws Exception {
        System.setProperty("firebase.remoteconfig.message_flag", "1");
        System.setProperty("firebase.remoteconfig.message", "Summer party tonight");
        Peer bob = new Peer(host, "bob@example.org");
        // This account is built step by step rather than with Peer.create, and the test expects
        // the terms popup for it.
        bob.signUp("secret12");
        bob.verify();
        bob.complete("Bob", "male", "female", 30);
        host.tutorialsOff();
        host.launchSignedIn(bob.token);
        host.waitUntil("accept_button", 5000);
        // Back does not dismiss the terms popup.
        host.back();
        assertTrue(host.screen(), host.screen().contains("accept_button"));
        host.tap("accept_button");
        Store.Account account = account(bob);
        // The result is not checked here; the assertEquals below fails if the terms never reached
        // "1".
        until(host, () -> "1".equals(account.terms));
        assertEquals("1", account.terms);
        assertFalse(host.screen().contains("accept_button"));
        // The remote-config message is shown once the terms have been accepted.
        assertTrue(host.screen(), host.screen().contains("Summer party tonight"));
    }

    @Test
    public void m4PopupMessageShownOnce() throws Exception {
        System.setProperty("firebase.remoteconfig.message_flag", "1");
        System.setProperty("firebase.remoteconfig.message", "Summer party tonight");
        signIn(0, false);
        assertTrue(host.screen(), host.screen().contains("Summer party tonight"));
        host.tap("close_button");
        assertFalse(host.screen().contains("Summer party tonight"));
        // After a relaunch, once empty_text is shown, the closed message does not appear again.
        assertFalse(relaunch("empty_text").contains("Summer party tonight"));
    }

    @Test
    public void m5OfflineOverlayAndRecovery() throws Exception {
        signIn(0, false);
        host.network(false);
        assertTrue(host.screen(), host.screen().contains("offline_layout"));
        // Back on line: "testing connection", then the overlay goes once the session is refreshed.
        host.network(true);
        until(host, () -> !host.screen().contains("offline_layout"));
        assertFalse(host.screen(), host.screen().contains("offline_layout"));
    }

    @Test
    public void b1SuggestionsPagesAndReloadsAroundTheDemoUser() throws Exception {
        MainActivity a = signIn(12, true);
        assertTrue(host.screen(), host.screen().contains("George T."));
        // With 12 men and tutorials on, the first page holds 11 items; scrolling to the end brings
        // 13, a reload resets to 10, and the next page brings 12.
        assertEquals(11, suggestions(11));
        scrollToEnd();
        assertEquals(13, suggestions(13));
        a.reloadMainUsers();
        assertEquals(10, suggestions(10));
        scrollToEnd();
        assertEquals(12, suggestions(12));
    }

    @Test
    public void b1ReloadKeepsOneCentreLockOnTheSuggestions() throws Exception {
        MainActivity a = signIn(1, false);
        RecyclerView list = (RecyclerView) host.find("list");
        RecyclerView.Adapter first = list.getAdapter();
        a.reloadMainUsers();
        // A new adapter shows that the reload has rebuilt the list.
        assertTrue(until(host, () -> list.getAdapter() != first));
        // Reads RecyclerView's private scroll-listener list by reflection; exactly one
        // CenterLockListener means the reload did not add a second one.
        Field listeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        int locks = 0;
        for (Object listener : (List<?>) listeners.get(list)) {
            locks += listener instanceof CenterLockListener ? 1 : 0;
        }
        assertEquals(1, locks);
    }

    @Test
    public void b2MutualLikeShowsTheNewConnection() throws Exception {
        Peer bob = mutualLike();
        assertTrue(bob.get("api/Userconnections/getConnections").toString().contains("\"Anna\""));
        assertTrue(host.screen(), host.screen().contains("connection_text AppCompatTextView \"You and Bob"));
        host.tap("close_button");
        assertFalse(host.screen().contains("connection_text"));
        assertTrue(((MainActivity) host.activity()).getCurrentFragment() instanceof MainFragment);
    }

    @Test
    public void b2ChatFromTheNewConnection() throws Exception {
        mutualLike();
        host.tap("chat_button");
        assertFalse(host.screen().contains("connection_text"));
        assertTrue(((MainActivity) host.activity()).getCurrentFragment() instanceof SubMessagesFragment);
    }

    /** Bob has liked Anna; Anna, signed in, likes Bob back and gets the connection push. */
    private Peer mutualLike() throws Exception {
        anna = Peer.create(host, "Anna", "female", "male", 0, 0);
        Peer bob = Peer.create(host, "Bob", "male", "female", Host.LATITUDE, Host.LONGITUDE);
        // The man's like is sent through the API before the woman's account signs in, so her like
        // makes the match mutual.
        bob.post("api/Userlikes/sendLike/", "{\"receiverid\":\"" + anna.userId + "\"}");
        host.tutorialsOff();
        host.launchSignedIn(anna.token);
        host.waitUntil("\"Bob\"", 5000);
        host.tap("like_button");
        // Polls for up to 5 s until the host has received a push.
        for (int i = 0; i < 50 && host.push() == 0; i++) {
            host.waitFor(100);
        }
        return bob;
    }

    @Test
    public void b3OpenProfileFromTheCarousel() throws Exception {
        signIn(1, false);
        host.tap("Bob0");
        assertTrue(host.waitUntil("username_bar_text AppCompatTextView \"Bob0\"", 5000));
        // After the profile is opened, the viewed man's likes list holds a "spy" entry.
        assertTrue(men.get(0).get("api/Userlikes/getLikesList").toString().contains("\"spy\""));
        // A user who has gone meanwhile (here: blocked Anna): the server's 429 leads back.
        host.back();
        men.get(0).post("api/Usersonlies/block/", "{\"userid\":\"" + anna.userId + "\"}");
        host.tap("Bob0");
        assertTrue(host.waitUntil("doesn't exist any more", 5000));
        assertTrue(host.screen(), host.screen().contains("fragment: main"));
    }

    @Test
    public void b4PhotoViewerZooms() throws Exception {
        signIn(1, false);
        host.tap("Bob0");
        host.waitUntil("username_bar_text", 5000);
        host.tap("user_image");
        assertTrue(host.screen(), host.waitUntil("fragment: images_viewpager", 5000));
        ZoomableDraweeView image = (ZoomableDraweeView) host.find("zoomable_image");
        long t = SystemClock.uptimeMillis();
        // Two down/up pairs make a double tap at (100, 100); every event shares down time t.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Event times are t, t+60, t+120 and t+180 ms.
            image.dispatchTouchEvent(MotionEvent.obtain(t, t + 60 * i, actions[i], 100, 100, 0));
        }
        // The double tap leaves the controller at scale 2.5, checked within 0.01.
        assertEquals(2.5f, image.getZoomableController().getScaleFactor(), 0.01f);
    }

    @Test
    public void b5LongPressShowsTheBlurredPreviewUntilReleased() throws Exception {
        signIn(1, false);
        host.longTap("Bob0");
        assertTrue(host.screen(), host.screen().contains("preview_image"));
        View card = host.find("Bob0");
        // Walks up from the name view to the first long-clickable ancestor, the view that holds
        // the long press and must get the release.
        while (!card.isLongClickable()) {
            card = (View) card.getParent();
        }
        // ACTION_UP ends the press and should remove the preview.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        host.settle();
        assertFalse(host.screen(), host.screen().contains("preview_image"));
    }

    @Test
    public void b6TutorialsOnFirstRunNotOnceSeenOrSwitchedOff() throws Exception {
        // The title is read from resources so the check matches the text the app shows.
        String search = host.app.getString(R.string.tutorial_search_title);
        signIn(1, true);
        assertTrue(host.screen(), host.screen().contains("Suggestions"));
        host.tap("selection3_layout");
        host.waitUntil(search, 5000);
        host.tap(search);
        host.tap(host.app.getString(R.string.tutorial_rescan_title));
        // After the relaunch the suggestions tutorial still shows, while the map's search
        // tutorial, already tapped through, does not come back.
        assertTrue(relaunch("Suggestions").contains("Suggestions"));
        host.tap("selection3_layout");
        host.waitUntil("back_layout", 5000);
        assertFalse(host.screen().contains(search));
        host.tap("selection5_layout");
        // Off since one tutorial was seen: on brings all three back, off again switches them off.
        host.tap("tutorial_switch");
        host.tap("tutorial_switch");
        // After the switch is toggled twice, a relaunch shows neither the suggestions tutorial nor
        // "George T.".
        String screen = relaunch("\"Bob0\"");
        assertFalse(screen, screen.contains("Suggestions"));
        assertFalse(screen.contains("George T."));
    }
}
