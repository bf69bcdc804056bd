package sex.only;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sex.only.DB.SnappyCalls;
import sex.only.backend.Store;
import sex.only.start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static sex.only.start.Host.LATITUDE;
import static sex.only.start.Host.LONGITUDE;

/** Jobs L1-L11: launch, sign-up, log-in and sign-out, through LoginActivity and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.tutorialsOff();
    }

    @After
    public void tearDown() {
        host.stop();
        System.clearProperty("google.signin.account");
        System.clearProperty("firebase.remoteconfig.downtime_flag");
    }

    /** The server's account of the app's session. */
    private Store.Account me() {
        for (Store.Account a : host.backend.getStore().accounts.values()) {
            if (SnappyCalls.getToken().equals(a.token)) {
                return a;
            }
        }
        return null;
    }

    private void launchToMainLogin() {
        host.launch();
        host.waitUntil("fragment: login_main", 10000);
    }

    private void signUp(String email) {
        host.tap("Sign up");
        host.type("email_edit", email);
        host.type("password_edit", "secret12");
        host.tap("register_button");
    }

    private void logIn(String email, String password) {
        host.tap("Log in with e-mail");
        host.type("email_edit", email);
        host.type("password_edit", password);
        host.tap("login_button");
    }

    /** L1: a launch with a stored session saves the device location and logs in. */
    @Test
    public void launchSavesLocationAndAutoLogsIn() throws Exception {
        host.launchSignedIn(Peer.create(host, "Annie", "female", "male", LATITUDE, LONGITUDE).token);
        assertTrue(host.screen(), host.screen().contains("activity: MainActivity"));
        assertEquals(String.valueOf(LATITUDE), SnappyCalls.getLocationPost().getLatitude());
    }

    /** L2: sign up, the verify screen, the mailed link, Continue: on to the profile completion. */
    @Test
    public void signUpVerifyAndContinue() throws Exception {
        launchToMainLogin();
        signUp("nina@example.org");
        assertTrue(host.screen(), host.waitUntil("fragment: verify", 5000));
        assertEquals("nina@example.org", me().email);
        new Peer(host, "nina@example.org").verify();
        host.tap("continue_button");
        assertTrue(host.screen(), host.waitUntil("activity: MiddleRegisterActivity", 5000));
    }

    /** L3: Continue unverified leads to the resend screen; resend mails a new link; done elsewhere, Continue enters. */
    @Test
    public void resendVerificationMail() throws Exception {
        launchToMainLogin();
        signUp("olga@example.org");
        host.waitUntil("fragment: verify", 5000);
        host.tap("continue_button");
        assertTrue(host.screen(), host.waitUntil("fragment: resend", 5000));
        Peer olga = new Peer(host, "olga@example.org");
        String first = olga.lastMailLink();
        host.tap("resend_button");
        assertTrue(host.screen(), host.waitUntil("We sent you the verification e-mail again.", 5000));
        assertNotEquals(first, olga.lastMailLink());
        // verified and completed on another device: Continue on the verify screen enters the app
        olga.token = SnappyCalls.getToken();
        olga.verify();
        olga.complete("Olga", "female", "male", 30);
        host.back();
        host.tap("continue_button");
        assertTrue(host.screen(), host.waitUntil("activity: MainActivity", 5000));
    }

    /** L4: e-mail log-in; an empty field and a wrong password are refused with their messages. */
    @Test
    public void emailLogInRefusesEmptyFieldAndWrongPassword() throws Exception {
        Peer.create(host, "Carla", "female", "male", LATITUDE, LONGITUDE);
        launchToMainLogin();
        logIn("carla@example.org", "");
        assertEquals("Please fill in all fields.", ShadowToast.getTextOfLatestToast());
        host.type("password_edit", "wrong-one");
        host.tap("login_button");
        assertTrue(host.screen(), host.waitUntil("Wrong e-mail or password", 5000));
        host.type("password_edit", "secret12");
        host.tap("login_button");
        assertTrue(host.screen(), host.waitUntil("activity: MainActivity", 5000));
    }

    /** L5: forgot password mails a reset link and returns to the log-in screen with its message. */
    @Test
    public void forgotPassword() throws Exception {
        Peer.create(host, "Dana", "female", "male", LATITUDE, LONGITUDE);
        launchToMainLogin();
        host.tap("Log in with e-mail");
        host.tap("forgot_button");
        host.type("email_edit", "dana@example.org");
        host.tap("send_button");
        assertTrue(host.screen(), host.waitUntil("we sent you a link to reset your password", 5000));
        assertTrue(host.screen().contains("fragment: login"));
        assertTrue(new Peer(host, "dana@example.org").lastMailLink().contains("/reset?code="));
    }

    /** L6: Facebook log-in through the SDK, from Facebook's answer on: a new account completes its profile. */
    @Test
    public void facebookLogIn() throws Exception {
        launchToMainLogin();
        host.tap("facebook_button");
        assertTrue(host.screen(), host.screen().contains("activity: FacebookActivity"));
        FacebookAnswers.login("fb-token-1", "1001", "email,public_profile");
        assertTrue(host.screen(), host.waitUntil("activity: MiddleRegisterActivity", 5000));
        assertEquals("fb-token-1", me().facebookKey);
    }

    /** L7: Google log-in through the sign-in stand-in: a new account completes its profile. */
    @Test
    public void googleLogIn() throws Exception {
        launchToMainLogin();
        host.tap("google_button");
        assertTrue(host.screen().contains("fragment: login_main"));
        System.setProperty("google.signin.account", "gina@example.org");
        host.tap("google_button");
        assertTrue(host.screen(), host.waitUntil("activity: MiddleRegisterActivity", 5000));
        assertEquals("gina@example.org", me().email);
    }

    /** L8: with remote config's downtime flag, the downtime message instead of the log-in; Back leaves. */
    @Test
    public void downtimeScreen() {
        System.setProperty("firebase.remoteconfig.downtime_flag", "1");
        host.launch();
        assertTrue(host.screen(), host.waitUntil("We are down for maintenance.", 5000));
        host.back();
        assertEquals("activity: -\n", host.screen());
    }

    /** L9: once the server asks for a newer app (600), the update screen, whose button opens the store. */
    @Test
    public void forcedUpdate() throws Exception {
        host.launchSignedIn(Peer.create(host, "Ella", "female", "male", LATITUDE, LONGITUDE).token);
        new java.net.URL("http://127.0.0.1:" + host.backend.getPort() + "/admin/minversion?version=97").openStream().close();
        host.tap("selection2_layout");
        assertTrue(host.screen(), host.waitUntil("activity: NeedsUpdateActivity", 5000));
        host.tap("update_button");
        assertTrue(host.screen().contains("VIEW https://play.google.com/store/apps/details?id=sex.only"));
    }

    /** L10: offline at launch and on the connectivity broadcast, the warning; online again, it goes. */
    @Test
    public void offlineWarning() {
        host.network(false);
        host.launch();
        assertTrue(host.screen(), host.screen().contains("Unable to connect"));
        host.network(true);
        assertTrue(host.screen(), !host.screen().contains("Unable to connect"));
        host.network(false);
        host.tap("Settings");
        assertTrue(host.screen().contains("intent to another app: android.settings.WIFI_SETTINGS"));
        host.tap("Cancel");
        assertEquals("activity: -\n", host.screen());
    }

    /** L11: sign out from the settings; later, the account deleted on the server, the next call logs out. */
    @Test
    public void signOutAndForcedLogOut() throws Exception {
        Peer fay = Peer.create(host, "Fayee", "female", "male", LATITUDE, LONGITUDE);
        host.launchSignedIn(fay.token);
        host.tap("selection5_layout");
        host.tap("sign_out_layout");
        assertTrue(host.screen(), host.waitUntil("fragment: login_main", 5000));
        assertEquals("", SnappyCalls.getToken());
        logIn("fayee@example.org", "secret12");
        assertTrue(host.screen(), host.waitUntil("activity: MainActivity", 5000));
        synchronized (host.backend.getStore()) {
            host.backend.getStore().accounts.remove(Integer.valueOf(fay.userId));
        }
        host.tap("selection2_layout");
        assertTrue(host.screen(), host.waitUntil("fragment: login_main", 5000));
    }
}
