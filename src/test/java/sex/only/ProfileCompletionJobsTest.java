/*
 * Drives a freshly verified account through the profile-completion wizard and then checks what the
 * in-process backend's Store recorded. setUp signs the peer up, verifies it, saves its token with
 * SnappyCalls, launches the app and waits for MiddleRegisterActivity, so each test starts on the
 * wizard's first step. nameAndBirthday fills that step and advances. The tests then pick genders
 * and reach the photo step, taking the photo either through the crop screen or through Graph
 * answers scripted with FacebookAnswers. At the end, account() finds the stored account by token
 * so its fields can be compared.
 */
package sex.only;

import android.app.DatePickerDialog;

import com.facebook.AccessToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import sex.only.DB.SnappyCalls;
import sex.only.backend.Store;
import sex.only.start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs P1-P4: a verified account without a profile completes it in MiddleRegisterActivity. */
@RunWith(RobolectricTestRunner.class)
public class ProfileCompletionJobsTest {
    private Host host;
    /**
     * The peer the app is launched as; account() finds its Store entry by matching this peer's
     * token.
     */
    private Peer pia;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.tutorialsOff();
        pia = new Peer(host, "pia@example.org");
        pia.signUp("secret12");
        pia.verify();
        // The token is saved before host.launch(), and the wait below expects the wizard rather
        // than any other first screen for this verified account that has no profile yet.
        SnappyCalls.saveToken(pia.token);
        host.launch();
        // Passing host.screen() as the message puts the screen dump in the failure report if the
        // wizard has not appeared within 10 s.
        assertTrue(host.screen(), host.waitUntil("activity: MiddleRegisterActivity", 10000));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Scans every stored account for the one holding pia's token. It returns null when none
     * matches, so a later field read such as a.username would then throw.
     */
    private Store.Account account() {
        for (Store.Account a : host.backend.getStore().accounts.values()) {
            if (pia.token.equals(a.token)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Fills step one and advances: types the name, opens the birthday picker, sets 15 March 1990
     * (Calendar.MARCH is the zero-based month 2), confirms, and taps next. settle() lets the
     * confirm click be processed before next is tapped.
     */
    private void nameAndBirthday(String username) {
        host.type("username_edit", username);
        host.tap("birthday_layout");
        // The picker is taken as the most recent dialog, which is the one the birthday tap just
        // opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, Calendar.MARCH, 15);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        host.tap("next_button");
    }

    /** P1-P3: refused names, the picked birthday, the genders, a cropped photo uploaded; the server serves it. */
    @Test
    public void usernameBirthdayGendersAndCroppedPhoto() throws Exception {
        // With the name field still empty, next is refused with a toast and the wizard does not
        // move on.
        host.tap("next_button");
        assertTrue(ShadowToast.showedToast("Please choose a username."));
        nameAndBirthday("SexOnlyFan");
        // The name is refused and the wizard stays on the username fragment, so the next
        // nameAndBirthday call fills the same step again.
        assertTrue(ShadowToast.showedToast("This username is not allowed. Please choose another one."));
        assertTrue(host.screen().contains("fragment: username"));
        nameAndBirthday("Pia Lee");
        // After a valid name the wizard is on the gender step; tapping next with nothing picked
        // gives the fill-in-all-fields toast.
        host.tap("next_button");
        assertEquals("Please fill in all fields.", ShadowToast.getTextOfLatestToast());
        // Tapping male and then female leaves female as the own gender. looking_for_trans is
        // tapped twice, which switches it off again, so male is the only wish; the asserts below
        // expect gender female and sexori male.
        host.tap("male_layout");
        host.tap("female_layout");
        host.tap("looking_for_male_layout");
        host.tap("looking_for_trans_layout");
        host.tap("looking_for_trans_layout");
        host.tap("next_button");
        host.tap("camera_button");
        // In this environment the camera button leads straight to CropImageActivity, and
        // crop_done_button returns the cropped image to the wizard.
        assertTrue(host.screen(), host.screen().contains("activity: CropImageActivity"));
        host.tap("crop_done_button");
        host.tap("next_button");
        assertTrue(host.screen(), host.waitUntil("activity: MainActivity", 10000));

        Store.Account a = account();
        assertEquals("Pia Lee", a.username);
        assertEquals("female", a.gender);
        assertEquals("male", a.sexori);
        Calendar birthday = Calendar.getInstance();
        // The birthday is stored as a string of epoch milliseconds. It is read back in the default
        // time zone, and day, month and year must match the values picked in the dialog.
        birthday.setTimeInMillis(Long.parseLong(a.birthday));
        assertEquals(15, birthday.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.MARCH, birthday.get(Calendar.MONTH));
        assertEquals(1990, birthday.get(Calendar.YEAR));
        // The picture is fetched from the URL the backend stored for the profile. Its first two
        // bytes, 0xFF 0xD8, are the JPEG start-of-image marker.
        HttpURLConnection picture = (HttpURLConnection) new URL(a.profile.normal).openConnection();
        assertEquals("image/jpeg", picture.getContentType());
        try (InputStream in = picture.getInputStream()) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    /** P1: a picker recreated with the screen writes the picked birthday, and opens again on it. */
    @Test
    public void birthdayPickerRecreatedAndReopenedOnThePickedDate() {
        host.tap("birthday_layout");
        // Recreating the activity while the picker is open means the dialog found afterwards is
        // the restored one, and it must still write into the recreated screen.
        host.activity().recreate();
        host.settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, Calendar.MARCH, 15);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        // The date is shown as day/month/year with a one-based month, so Calendar.MARCH (2)
        // appears as 3.
        assertTrue(host.screen(), host.screen().contains("\"15/3/1990\""));
        host.tap("birthday_layout");
        // Reopening the picker must start on the day already picked rather than on a default date.
        assertEquals(15, ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getDayOfMonth());
    }

    /** P1-P3: recreated on the photo step, the wizard stays there and sends what the earlier steps collected. */
    @Test
    public void recreatedOnThePhotoStepTheWizardKeepsItsAnswers() throws Exception {
        nameAndBirthday("Pia Lee");
        host.tap("female_layout");
        host.tap("looking_for_male_layout");
        host.tap("next_button");
        host.tap("camera_button");
        host.tap("crop_done_button");
        // The recreation happens after the crop and before next, so the photo and the earlier
        // answers must survive it.
        host.activity().recreate();
        host.settle();
        assertTrue(host.screen(), host.screen().contains("fragment: photo"));
        host.tap("next_button");
        assertTrue(host.screen(), host.waitUntil("activity: MainActivity", 10000));
        assertEquals("Pia Lee", account().username);
        assertEquals("female", account().gender);
        assertEquals("male", account().sexori);
        // The profile URL points at the local backend's /files/ path, which shows the picture
        // reached the backend.
        assertTrue(account().profile.normal.startsWith("http://127.0.0.1:" + host.backend.getPort() + "/files/"));
    }

    /** P4 up to Facebook's answer with these albums. */
    private Store.Picture facebookAlbums(String albums) throws Exception {
        // Clearing the recorded Graph requests and the current access token makes the Facebook
        // button go through login. Login is answered with user id 2002 and the user_photos
        // permission, and the albums request for that user gets the given JSON. The result is the
        // profile picture of the Store account kept under key -1; its thumb and normal URLs serve
        // below as cover and photo sources.
        FacebookAnswers.Graph.sent.clear();
        AccessToken.setCurrentAccessToken(null);
        nameAndBirthday("Pia Lee");
        host.tap("female_layout");
        host.tap("looking_for_male_layout");
        host.tap("next_button");
        host.tap("facebook_button");
        FacebookAnswers.login("fb-token-2", "2002", "user_photos");
        host.settle();
        FacebookAnswers.graph("/2002/albums", albums);
        host.settle();
        return host.backend.getStore().accounts.get(-1).profile;
    }

    /** P4: an album whose cover fails is listed with the others. */
    @Test
    @Config(shadows = FacebookAnswers.Graph.class, instrumentedPackages = "com.facebook.GraphRequest")
    public void albumWhoseCoverFailsIsListedWithTheOthers() throws Exception {
        Store.Picture photo = facebookAlbums("{\"data\":[{\"id\":\"a1\",\"name\":\"Holidays\"},{\"id\":\"a2\",\"name\":\"Friends\"}]}");
        // Album a1's cover answer carries a URL, while a2's answer has an empty data object, so a2
        // has no cover.
        FacebookAnswers.graph("/a1/picture?type=album", "{\"data\":{\"url\":\"" + photo.thumb + "\"}}");
        FacebookAnswers.graph("/a2/picture?type=album", "{\"data\":{}}");
        host.settle();
        String s = host.screen();
        // Both names must be listed, so the failed cover of a2 does not drop that album.
        assertTrue(s, s.contains("\"Holidays\"") && s.contains("\"Friends\""));
    }

    /** P4: Facebook's answers on (login, albums, cover, photos): the chosen photo is sent as its URL. */
    @Test
    @Config(shadows = FacebookAnswers.Graph.class, instrumentedPackages = "com.facebook.GraphRequest")
    public void photoFromFacebookAlbumSentAsUrl() throws Exception {
        Store.Picture photo = facebookAlbums("{\"data\":[{\"id\":\"a1\",\"name\":\"Holidays\"}]}");
        FacebookAnswers.graph("/a1/picture?type=album", "{\"data\":{\"url\":\"" + photo.thumb + "\"}}");
        host.settle();
        host.tap("Holidays");
        // One photo, p1, is offered with two image sizes: the normal URL first and then the
        // thumbnail.
        FacebookAnswers.graph("/a1/photos?fields=source,id,images", "{\"data\":[{\"id\":\"p1\",\"source\":\"" + photo.normal + "\",\"images\":[{\"source\":\""
                + photo.normal + "\"},{\"source\":\"" + photo.thumb + "\"}]}]}");
        host.settle();
        // Tapping the frame selects the photo, and choose_button returns to the wizard's photo
        // step, which the next line checks.
        host.tap("frame");
        host.tap("choose_button");
        assertTrue(host.screen().contains("fragment: photo"));
        host.tap("next_button");
        assertTrue(host.screen(), host.waitUntil("activity: MainActivity", 10000));
        assertEquals("Pia Lee", account().username);
        // The wizard finishes, and the account's profile picture is a file served by the local
        // backend.
        assertTrue(account().profile.normal.startsWith("http://127.0.0.1:" + host.backend.getPort() + "/files/"));
    }
}
