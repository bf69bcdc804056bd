/*
 * Tests push handling: device-token registration, pushes while the app is in front, notifications
 * while it is in the background, and video calls in both directions. setUp creates Anna and Bob at
 * the same place and gives Bob a year of the video upgrade so his calls go through. The server
 * calls wrapped by call, signal and say produce pushes, and host.push() delivers the pending ones
 * to the app. After that the screen, the shadow notification manager or the call WebView is
 * checked. pushesTo reads what the server sent to a peer's device, and helpers call it to drop
 * older pushes before a step.
 */
package sex.only;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import sex.only.Constants.C;
import sex.only.DB.SnappyCalls;
import sex.only.mvp.models.UserModel;
import sex.only.start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sex.only.Peer.account;
import static sex.only.Peer.pushesTo;
import static sex.only.Peer.until;

/** N1-N5: token registration, pushes in the foreground and as notifications, outgoing and incoming video calls. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private Host host;
    private Peer anna, bob;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        anna = Peer.create(host, "Anna", "female", "male", Host.LATITUDE, Host.LONGITUDE);
        bob = Peer.create(host, "Bob", "male", "female", Host.LATITUDE, Host.LONGITUDE);
        // Bob's video upgrade runs for a year, so the calls he places in the tests are accepted.
        account(bob).videoExpires = System.currentTimeMillis() + Peer.YEAR_MS;
        host.tutorialsOff();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The server's pushes to a peer's device, gathered until they hold the awaited text (up to 5 s). */
    private String pushesUntil(Peer p, String awaited) throws Exception {
        // Each poll appends the pushes returned by that call of pushesTo, so pushes read in
        // earlier polls are kept in told. The gathered text is returned even if the awaited text
        // never came, and callers assert on it.
        StringBuilder told = new StringBuilder();
        until(host, () -> told.append(pushesTo(p)).indexOf(awaited) >= 0);
        return told.toString();
    }

    private String screen(String text) {
        // Waits up to 8 s for the text, fails with the screen dump if it never shows, and returns
        // the current dump.
        assertTrue(host.screen(), host.waitUntil(text, 8000));
        return host.screen();
    }

    private String call(Peer from, Peer to) throws IOException {
        // Bob or Anna calls through the server; the reply's callid identifies the call in later
        // signals and notifications.
        return Peer.ok(from.post("api/Usersonlies/callUser/", "{\"receiverid\":\"" + to.userId + "\"}")).get("callid").getAsString();
    }

    private void signal(Peer from, String action, Peer to, String callId) throws IOException {
        // Sends a call action (ringing, answer, decline or hangup) for callId, with the other
        // peer's id in callerid. The pending pushes are then delivered so the app reacts before
        // the test goes on.
        Peer.ok(from.post("api/Usersonlies/notifyCallers/", "{\"action\":\"" + action + "\",\"callerid\":\"" + to.userId
                + "\",\"callid\":\"" + callId + "\"}"));
        host.push();
    }

    private void say(Peer from, Peer to, String text) throws IOException {
        // Message type "1" with the given text as body.
        Peer.ok(from.post("api/Messages/sendMessage/", "{\"receiverid\":\"" + to.userId + "\",\"type\":\"1\",\"body\":\"" + text + "\"}"));
    }

    /** Opens the chat with Bob from the Messages tab; the server's pushes to Bob so far are dropped. */
    private void openChatWithBob() throws IOException {
        host.tap("selection2_layout");
        screen("Hi Anna");
        host.tap("Hi Anna");
        screen("fragment: home");
        pushesTo(bob);
    }

    /** Anna, with video calls or without, signed in and in her chat with Bob. */
    private void inChatWithBob(boolean video) throws IOException {
        // An expiry of 0 means Anna has no video upgrade; otherwise it is set a year ahead.
        account(anna).videoExpires = video ? System.currentTimeMillis() + Peer.YEAR_MS : 0;
        host.launchSignedIn(anna.token);
        say(bob, anna, "Hi Anna");
        openChatWithBob();
    }

    /** The chat menu's video button; the menu arrow, which only slides it in, is left out. */
    private void tapVideoButton() {
        // Clicking the view directly skips the menu arrow's slide-in animation, as the comment
        // above says.
        host.activity().findViewById(R.id.video_button).performClick();
        host.settle();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private WebView callPage() {
        return (WebView) host.find("webview");
    }

    @Test
    public void n1TokenRefreshIsRegisteredWithTheServer() throws Exception {
        host.launchSignedIn(anna.token);
        // The test expects the value put in this system property to appear among Anna's devices
        // once onTokenRefresh has run.
        System.setProperty("firebase.instanceid.token", "device-renewed");
        Robolectric.setupService(FireBaseInstanceService.class).onTokenRefresh();
        assertTrue(until(host, () -> account(anna).devices.contains("device-renewed")));
    }

    @Test
    public void n2ForegroundPushesUpdateTheOpenScreenAndBadges() throws Exception {
        host.launchSignedIn(anna.token);
        say(bob, anna, "Hi Anna");
        bob.post("api/Userlikes/sendLike/", "{\"receiverid\":\"" + anna.userId + "\"}");
        // Two pushes are delivered, the message and the like. They light the messages badge with
        // "1" and the profile badge.
        assertEquals(2, host.push());
        String s = host.screen();
        assertTrue(s, s.contains("message_notification_text AppCompatTextView \"1\"") && s.contains("profile_notification_text"));
        // Anna's like back makes the likes mutual, and the push opens the connection screen.
        anna.post("api/Userlikes/sendLike/", "{\"receiverid\":\"" + bob.userId + "\"}");
        host.push();
        screen("fragment: connection");
        host.tap("close_button");
        openChatWithBob();
        say(bob, anna, "Still there?");
        host.push();
        assertTrue(host.screen().contains("Still there?"));
        host.type("message_edit", "Yes!");
        host.tap("send_message");
        screen("Yes!");
        // Bob fetching the messages marks them read, and the resulting push shows the seen
        // indicator.
        bob.post("api/Messages/getMessagesByUserIDs/", "{\"receiverid\":\"" + anna.userId + "\",\"page\":\"1\"}");
        host.push();
        screen("seen_layout");
        // Bob opens her profile: the upgrade-spy push, in front too, is a notification that opens the Spy prompt
        bob.post("api/Usersonlies/getUserProfile/", "{\"userid\":\"" + anna.userId + "\"}");
        host.push();
        host.tap(host.app.getString(R.string.push_upgrade_spy));
        screen("fragment: upgrades_popup");
    }

    @Test
    public void n2SystemMessagePushesComeOnlyFromTheAppAndCountFromAnUnsetCounter() throws Exception {
        host.launchSignedIn(anna.token);
        UserModel me = SnappyCalls.getMe();
        // The unread system-message counter is set to null, so the count must start from an unset
        // value.
        me.setUnreadVBMessages(null);
        SnappyCalls.saveMe(me);
        // another app's broadcast of the same action reaches no screen
        host.app.sendBroadcast(new Intent("INTENT_FILTER").putExtra("data", "{\"action\":\"vanderbox_message\"}"));
        // The broadcast sent with the same action did not change the settings badge.
        host.settle();
        assertFalse(host.screen(), host.screen().contains("settings_notification_text AppCompatTextView \"1\""));
        // The backend's admin route sends Anna a system message; its push must raise the counter
        // from unset to "1".
        anna.get("admin/vbmessage?email=" + anna.email + "&body=Hello");
        host.push();
        assertTrue(host.screen(), host.screen().contains("settings_notification_text AppCompatTextView \"1\""));
    }

    @Test
    public void n2PushesReachTheMainScreenAfterSigningOutAndInAgain() throws Exception {
        host.launchSignedIn(anna.token);
        host.tap("selection5_layout");
        host.tap("sign_out_layout");
        screen("fragment: login_main");
        host.tap("Log in with e-mail");
        // Signing in again by e-mail must reconnect pushes: the like badge appears and an incoming
        // call opens its screen.
        host.type("email_edit", anna.email);
        host.type("password_edit", "secret12");
        host.tap("login_button");
        screen("activity: MainActivity");
        bob.post("api/Userlikes/sendLike/", "{\"receiverid\":\"" + anna.userId + "\"}");
        host.push();
        screen("profile_notification_text");
        call(bob, anna);
        host.push();
        screen("fragment: video_calling");
    }

    @Test
    public void n3BackgroundPushPostsANotificationWhoseTapOpensTheChat() throws Exception {
        host.launchSignedIn(anna.token);
        // Back closes the only activity, so the pushes below arrive with the app in the
        // background.
        host.back();
        assertNull(host.activity());
        android.content.SharedPreferences prefs = host.app.getSharedPreferences(C.SHARED_PREFS_KEY, 0);
        // With notifications switched off in the app's settings, the message push posts nothing;
        // after switching them on, the next push posts "Bob: Hi Anna".
        prefs.edit().putBoolean(C.SETTING_SHOW_NOTIFICATIONS, false).commit();
        say(bob, anna, "Hello?");
        host.push();
        assertEquals(0, notifications().size());
        prefs.edit().putBoolean(C.SETTING_SHOW_NOTIFICATIONS, true).commit();
        say(bob, anna, "Hi Anna");
        host.push();
        screen("notification: Bob: Hi Anna");
        host.tap("Hi Anna");
        String s = screen("user_name_bar_text AppCompatTextView \"Bob\"");
        // Tapping the notification opens MainActivity on the chat with Bob, which shows the
        // message.
        assertTrue(s, s.contains("activity: MainActivity") && s.contains("Hi Anna"));
    }

    @Test
    public void n4OutgoingVideoCallRingsIsAnsweredMutedAndHungUp() throws Exception {
        inChatWithBob(true);
        tapVideoButton();
        screen("Calling…");
        String call = pushesTo(bob);
        assertTrue(call, call.contains("\"VideoCall\""));
        // The regex replaces the whole push text with the digits of callid. Without a match, the
        // text stays unchanged.
        String callId = call.replaceAll(".*\"callid\":\"(\\d+)\".*", "$1");
        // The URL loaded in the call page must appear in the push sent to Bob, so both sides are
        // sent to the same call page.
        assertTrue(shadowOf(callPage()).getLastLoadedUrl(), call.contains(shadowOf(callPage()).getLastLoadedUrl()));
        signal(bob, "ringing", anna, callId);
        screen("Ringing…");
        signal(bob, "answer", anna, callId);
        // Once Bob answers, the calling overlay with its status text must be gone.
        assertFalse(host.screen().contains("calling_layout"));
        host.tap("mute_button");
        // Mute runs C.MUTE_MIC_SCRIPT in the page, and the button then reads "Unmute", whose tap
        // runs the unmute script.
        assertEquals(C.MUTE_MIC_SCRIPT, shadowOf(callPage()).getLastEvaluatedJavascript());
        host.tap("Unmute");
        assertEquals(C.UNMUTE_MIC_SCRIPT, shadowOf(callPage()).getLastEvaluatedJavascript());
        host.tap("hang_up_button");
        screen("fragment: home");
        assertTrue(pushesUntil(bob, "\"hangup\"").contains("\"hangup\""));
    }

    @Test
    public void n4FreeUserMeetsTheUpgradePrompt() throws Exception {
        inChatWithBob(false);
        tapVideoButton();
        screen("fragment: upgrades");
        // An empty JSON array means no push reached Bob, so the call never started.
        assertEquals("[]", pushesTo(bob));
    }

    @Test
    public void n4CallToAnUnreachableDecliningOrSilentUserEnds() throws Exception {
        inChatWithBob(true);
        // With Bob's devices cleared, the server cannot reach him. Pushes are delivered until one
        // arrives, which ends the call with the unreachable message and returns to the chat.
        account(bob).devices.clear();
        tapVideoButton();
        until(host, () -> host.push() > 0);
        screen("The user cannot be reached right now.");
        assertTrue(host.screen().contains("user_name_bar_text"));

        // The device is restored so the second call rings, and Bob's decline ends it with no
        // hang-up button left.
        account(bob).devices.add(bob.deviceToken);
        tapVideoButton();
        screen("Calling…");
        String callId = pushesTo(bob).replaceAll(".*\"callid\":\"(\\d+)\".*", "$1");
        signal(bob, "decline", anna, callId);
        screen("User Bob declined call");
        assertFalse(host.screen().contains("hang_up_button"));

        tapVideoButton();
        screen("Calling…");
        // The main looper's clock is advanced by 31 s with no answer from Bob, and the test
        // expects the did-not-answer message.
        shadowOf(Looper.getMainLooper()).idleFor(31, TimeUnit.SECONDS);
        host.settle();
        screen("The user did not answer.");
        assertFalse(host.screen().contains("hang_up_button"));
    }

    @Test
    public void n4CallPageLoadsOnceTheUserAllowsTheCamera() throws Exception {
        shadowOf(host.app).denyPermissions(Manifest.permission.CAMERA);
        inChatWithBob(true);
        tapVideoButton();
        screen("Calling…");
        // With the camera denied, the call page has loaded no URL yet.
        assertNull(shadowOf(callPage()).getLastLoadedUrl());
        // The permission dialog pauses the screen; then the user allows the camera.
        Activity a = host.activity();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // An int array left at zeros reports every requested permission as PERMISSION_GRANTED,
        // whose value is 0. After resume the page must load a URL containing /call/.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        assertTrue(shadowOf(callPage()).getLastLoadedUrl().contains("/call/"));
    }

    @Test
    public void n4CallPageWithAnExpiredCertificateIsNotLoaded() throws Exception {
        inChatWithBob(true);
        tapVideoButton();
        screen("Calling…");
        // The certificate is valid from epoch 0 to 1 ms only and is reported as SSL_EXPIRED for
        // the loaded call URL. The page's client must cancel the handler.
        SslCertificate expired = new SslCertificate("CN=call.example.org, O=Example Ltd", "CN=Example CA, O=Example Ltd", new Date(0), new Date(1));
        SslErrorHandler handler = new SslErrorHandler();
        shadowOf(callPage()).getWebViewClient().onReceivedSslError(callPage(), handler,
                new SslError(SslError.SSL_EXPIRED, expired, shadowOf(callPage()).getLastLoadedUrl()));
        assertTrue(shadowOf(handler).wasCancelCalled());
    }

    @Test
    public void n5IncomingVideoCallDeclinedOrAnsweredThenHungUpByTheCaller() throws Exception {
        host.launchSignedIn(anna.token);
        call(bob, anna);
        host.push();
        // Declining on the incoming-call screen sends decline to Bob and removes the answer
        // button.
        host.tap("decline_button");
        assertTrue(pushesUntil(bob, "\"decline\"").contains("\"decline\""));
        assertFalse(host.screen().contains("answer_button"));

        String callId = call(bob, anna);
        host.push();
        String s = screen("fragment: video_calling");
        assertTrue(s, s.contains("caller_name AppCompatTextView \"Bob\""));
        assertTrue(pushesUntil(bob, "\"ringing\"").contains("\"ringing\""));
        host.tap("answer_button");
        s = screen("fragment: video_call");
        assertFalse(s, s.contains("calling_layout"));
        String told = pushesUntil(bob, "\"answer\"");
        // Splitting into two parts means "answer" occurs once among Bob's gathered pushes, so
        // answering sent it only once.
        assertEquals(told, 2, told.split("\"answer\"").length);
        signal(bob, "hangup", anna, callId);
        screen("The call has ended.");
        assertFalse(host.screen().contains("fragment: video_call"));
    }

    @Test
    public void n5CallFromTheNotificationDeclinedOrAnswered() throws Exception {
        host.launchSignedIn(anna.token);
        host.back();
        String first = call(bob, anna);
        host.push();
        // The notification id is the call id as a number. In these tests action 1 declines and
        // action 0 answers; after the decline no notification is left.
        notifications().getNotification(Integer.valueOf(first)).actions[1].actionIntent.send();
        assertTrue(pushesUntil(bob, "\"decline\"").contains("\"decline\""));
        assertEquals(0, notifications().size());

        // Two calls are placed before a single push delivery, so two call notifications are posted
        // together.
        String second = call(bob, anna), third = call(bob, anna);
        host.push();
        notifications().getNotification(Integer.valueOf(second)).actions[0].actionIntent.send();
        String s = screen("hang_up_button");
        assertFalse(s, s.contains("calling_layout"));
        assertNull(notifications().getNotification(Integer.valueOf(second)));
        // The third call's tap shows its calling screen; the answer the app was opened with is not handled again.
        notifications().getNotification(Integer.valueOf(third)).contentIntent.send();
        // The third call's content tap shows its own calling screen with an answer button, while
        // the earlier answer is still counted once.
        screen("answer_button");
        String told = pushesUntil(bob, "\"answer\"");
        assertEquals(told, 2, told.split("\"answer\"").length);
    }
}
