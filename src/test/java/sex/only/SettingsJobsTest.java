/*
 * Drives the settings, account and store screens of the app end to end under Robolectric. Each
 * test gets a new Host, signs in a peer registered on the host's backend, taps views by id name or
 * text, and checks the text from host.screen() together with the server's account record read
 * through Peer.account. Tests that need a particular billing answer or purchase bind their own
 * InAppBillingService subclass and seed SnappyCalls before launching. The order is therefore bind,
 * seed, then launchSignedIn. tearDown stops the host, which closes the app's store and the
 * backend, so the next test starts empty.
 */
package sex.only;

import android.os.Bundle;

import com.android.vending.billing.InAppBillingService;
import com.crashlytics.android.Crashlytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sex.only.DB.SnappyCalls;
import sex.only.start.BillingHost;
import sex.only.start.Host;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static sex.only.Peer.account;
import static sex.only.Peer.until;

/** Jobs A1-A4 (settings and account) and T1-T4 (store) through the app, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Made fresh in setUp and stopped in tearDown, so neither server accounts nor the app's local
     * store carry over between tests.
     */
    private Host host;
    /**
     * Registered before each test at the host's default coordinates. The password tests depend on
     * this being an email account whose password is secret12.
     */
    private Peer anna;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // The peer is created at the same coordinates that Host gives the device, so the app and
        // the account agree on where the user is.
        anna = Peer.create(host, "Anna", "female", "male", Host.LATITUDE, Host.LONGITUDE);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private void openSettings(Peer p) {
        // Tutorials are turned off before launch so their first-run screens do not come up. The
        // fifth tab is then expected to hold the settings fragment.
        host.tutorialsOff();
        host.launchSignedIn(p.token);
        host.tap("selection5_layout");
        assertTrue(host.screen(), host.screen().contains("fragment: settings"));
    }

    @Test
    public void settingsSwitchesReachTheServerWhenTheScreenIsLeft() throws Exception {
        openSettings(anna);
        // The assertion is on the dump line written by Host.dump: id, class name, then [on] or
        // [off] for a Checkable view.
        assertTrue(host.screen(), host.screen().contains("notification_switch SwitchButton [on]"));
        host.tap("notification_switch");
        host.tap("show_me_switch");
        // Tapping the switches alone sends nothing, so the server still holds "1". The save
        // happens only when the screen is left.
        assertEquals("1", account(anna).notifications);
        host.tap("selection1_layout");
        // Leaving settings for the first tab triggers the save, which reaches the server
        // asynchronously. until therefore waits for both values rather than checking once.
        until(host, () -> "0".equals(account(anna).notifications) && "0".equals(account(anna).showMeOnMap));
        assertEquals("0", account(anna).notifications);
        assertEquals("0", account(anna).showMeOnMap);
    }

    @Test
    public void changePasswordOfAnEmailAccount() throws Exception {
        openSettings(anna);
        host.tap("change_password_layout");
        // A wrong old password is tried first, so the server's refusal text must appear before the
        // real change.
        host.type("old_password_edit", "wrong1");
        host.type("new_password_edit", "better34");
        host.type("confirm_password_edit", "better34");
        host.tap("change_button");
        assertTrue(host.screen(), host.waitUntil("The old password is wrong", 5000));
        host.type("old_password_edit", "secret12");
        host.tap("change_button");
        assertTrue(host.screen(), host.waitUntil("Your password has been changed.", 5000));
        assertFalse(host.screen().contains("fragment: change_pass"));
        // Logging in through the API with the new password must succeed, which shows the change
        // reached the server and is not only on screen.
        Peer.ok(anna.post("api/Usersonlies/login/", "{\"email\":\"anna@example.org\",\"password\":\"better34\"}"));
    }

    @Test
    public void socialAccountIsRefusedAPasswordChange() throws Exception {
        // This account is created through the social-login endpoint, so it has no password. Its
        // profile is completed and the terms accepted by API, so the signed-in launch reaches the
        // main screen.
        Peer bob = new Peer(host, "bob@example.org");
        bob.token = bob.post("api/Usersonlies/loginWithFacebook/", "{\"token\":\"fb-bob\"}")
                .getAsJsonObject("user").get("token").getAsString();
        bob.complete("Bob", "male", "female", 30);
        bob.get("api/Usersonlies/acceptTerms");
        openSettings(bob);
        host.tap("change_password_layout");
        // The refusal must be shown in place of the change-password screen, which must not open.
        assertTrue(host.screen(), host.screen().contains("Accounts created with Facebook or Google have no password"));
        assertFalse(host.screen().contains("fragment: change_pass"));
    }

    @Test
    public void supportLeadsToDeletingTheAccountWithTheMailedCode() throws Exception {
        openSettings(anna);
        host.tap("support_layout");
        host.tap("Delete my account");
        // The support screen shows the signed-in account's email address before the request is
        // sent.
        assertTrue(host.screen(), host.screen().contains("anna@example.org"));
        host.tap("request_button");
        assertTrue(host.screen(), host.waitUntil("code_edit", 5000));
        // The server created the deletion code for the account. Here it is read from the account
        // record, as the user would read it from the mail.
        host.type("code_edit", account(anna).deleteCode);
        host.tap("delete_button");
        assertTrue(host.screen(), host.waitUntil("fragment: login_main", 5000));
        // Once the account is deleted, the app falls back to login, and the server has no record
        // for the user any more.
        assertNull(account(anna));
    }

    @Test
    public void storeListsPricesFromBillingAndCurrentEntitlements() {
        // The spy entitlement is set 30 days ahead: 30 × 86400000 = 2,592,000,000 ms. That exceeds
        // the int maximum of 2,147,483,647, so the long literal is needed to avoid overflow.
        account(anna).spyExpires = System.currentTimeMillis() + 30 * 86400000L;
        openSettings(anna);
        host.tap("upgrade_layout");
        assertTrue(host.screen(), host.waitUntil("fragment: in_apps", 5000));
        String screen = host.screen();
        // Prices come from the billing service that Host binds by default. The dump quotes each
        // view's text, which is why the quotation marks are part of the match.
        assertTrue(screen, screen.contains("\"Spy\"") && screen.contains("\"€4.99\"") && screen.contains("\"€1.99\""));
        // This line appears only because of the entitlement set at the top of the test.
        assertTrue(screen, screen.contains("Valid until "));
    }

    @Test
    public void buyingAnswersNotPaidAndGrantsNothing() throws Exception {
        openSettings(anna);
        host.tap("upgrade_layout");
        assertTrue(host.screen(), host.waitUntil("€1.99", 5000));
        // The local purchases and the log length are captured before the tap. Only log entries
        // added afterwards are searched, and the purchase list must come out unchanged.
        String purchases = SnappyCalls.getPurchases().toString();
        int logged = Crashlytics.getLog().size();
        host.tap("€1.99");
        // Billing's "not paid" (USER_CANCELED, 1) reaches the app's purchase listener, which logs it.
        assertTrue(until(host, () -> Crashlytics.getLog().subList(logged, Crashlytics.getLog().size()).contains("purchase error 1")));
        assertFalse(host.screen(), host.screen().contains("Purchase successful!"));
        assertEquals(purchases, SnappyCalls.getPurchases().toString());
        // The server grants no voice messages for an unpaid purchase.
        assertEquals(0, account(anna).voices);
    }

    @Test
    public void upgradePromptLeadsToTheStore() {
        host.tutorialsOff();
        host.launchSignedIn(anna.token);
        // The likes entry on the fourth tab opens the upgrades popup for an account with no
        // entitlement. Its button must then lead to the store.
        host.tap("selection4_layout");
        host.tap("likes_layout");
        assertTrue(host.screen(), host.screen().contains("fragment: upgrades_popup"));
        host.tap("go_to_upgrades_button");
        assertTrue(host.screen(), host.waitUntil("fragment: in_apps", 5000));
        assertTrue(host.screen(), host.waitUntil("€4.99", 5000));
    }

    /** Google Play's billing stand-in owning one purchase of 50 voice messages, signed with the test's key. */
    private static class OwnedPurchase extends InAppBillingService {
        /**
         * The purchase JSON and its Base64 signature, appended to every inapp purchase query.
         */
        final String data, signature;

        OwnedPurchase(String data, String signature) {
            this.data = data;
            this.signature = signature;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            // The base service's bundle is extended. Its three lists must exist and accept
            // additions, and each gets one entry at the same position so item, data and signature
            // stay aligned. Queries of any type other than "inapp" pass through unchanged.
            Bundle bundle = super.getPurchases(apiVersion, packageName, type, continuationToken);
            if ("inapp".equals(type)) {
                bundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST").add("sex.only.voice.fifty");
                bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add(data);
                bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add(signature);
            }
            return bundle;
        }
    }

    @Test
    public void unconfirmedPurchaseIsSentAgainAtStartAndRefused() throws Exception {
        // A fresh RSA key pair per run. The purchase data is signed with SHA1withRSA, and the
        // public key is saved as the app's billing key, so the signature matches the key the app
        // holds.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String data = "{\"orderId\":\"GPA.1\",\"packageName\":\"sex.only\",\"productId\":\"sex.only.voice.fifty\","
                + "\"purchaseTime\":1,\"purchaseState\":0,\"developerPayload\":\"p\",\"purchaseToken\":\"tok1\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes());
        BillingHost.bind(host.app, new OwnedPurchase(data, Base64.getEncoder().encodeToString(signer.sign())));
        SnappyCalls.saveBillingKey(Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        // The same order and token are recorded in the app's purchase store before launch. This is
        // what the start finds and sends to the server again.
        SnappyCalls.addPurchase("GPA.1", "tok1", anna.userId, "1");
        host.tutorialsOff();
        host.launchSignedIn(anna.token);
        assertTrue(host.screen(), host.waitUntil("The purchase could not be validated", 5000));
        // After the refusal, the purchase stays in the local store under its token, and the server
        // grants no voices.
        assertEquals("GPA.1", SnappyCalls.getPurchase("tok1").getTransactionid());
        assertEquals(0, account(anna).voices);
    }

    @Test
    public void storeOfTheTestUserOpensAfterTheMainScreenIsMadeAgain() {
        // This remote-config property marks the user as the test subscription user. The finally
        // block clears it so later tests in the same JVM do not see it.
        System.setProperty("firebase.remoteconfig.test_sub_user_id", anna.userId);
        try {
            host.tutorialsOff();
            host.launchSignedIn(anna.token);
            // Recreating the main activity, then settling, runs its whole lifecycle again before
            // the store is opened.
            host.activity().recreate();
            host.settle();
            host.tap("selection5_layout");
            host.tap("upgrade_layout");
            assertTrue(host.screen(), host.waitUntil("€4.99", 5000));
        } finally {
            System.clearProperty("firebase.remoteconfig.test_sub_user_id");
        }
    }

    @Test
    public void editProfileOpensWhenTheServerSpellsLookingForAnotherWay() {
        // The account's sexori value is set on the server before launch, so the app reads "couple"
        // when it loads the profile.
        account(anna).sexori = "couple";
        host.tutorialsOff();
        host.launchSignedIn(anna.token);
        host.tap("selection4_layout");
        host.tap("edit_profile_button");
        assertTrue(host.screen(), host.screen().contains("fragment: edit_profile"));
    }
}
