/*
 * Exercises three areas against the in-process backend: another user's profile (like, favourite,
 * block, report, message, video call), the signed-in user's own profile (photos, badges, Facebook
 * import, editing) and the likes, connections and favourites lists. setUp creates Anna as me and
 * Bob 0.01 degrees north of her. It keeps Anna's Store account so tests can set upgrade expiry
 * times before launch and read results directly. Each test launches signed in as Anna and
 * navigates by view ids or visible text, waiting through see(). It then checks the server through
 * peer API calls or the Store. Facebook Graph answers are handed by reflection to the requests the
 * app keeps in its fields.
 */
package sex.only;

import android.app.DatePickerDialog;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import sex.only.DB.SnappyCalls;
import sex.only.activities.MainActivity;
import sex.only.backend.Store;
import sex.only.fragments.UserProfileFragment;
import sex.only.mvp.models.UserModel;
import sex.only.start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static sex.only.Peer.account;
import static sex.only.Peer.pushesTo;
import static sex.only.Peer.until;

/** Jobs U1-U6 (another user's profile), Y1-Y7 (my profile), S1-S3 (likes, connections, favourites). */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * One day in milliseconds; tests add it to the current time to give an upgrade that is still
     * active.
     */
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;
    private Host host;
    private Peer me, bob;
    /**
     * Anna's live Store account. Tests write expiry fields on it and poll uploaded, about and
     * birthday to see what the app sent.
     */
    private Store.Account account;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        me = Peer.create(host, "Anna", "female", "male", Host.LATITUDE, Host.LONGITUDE);
        bob = Peer.create(host, "Bob", "male", "female", Host.LATITUDE + 0.01, Host.LONGITUDE);
        account = account(me);
        host.tutorialsOff();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private void see(String text) {
        // Waits up to 8 s for the text to appear, then fails with the current screen dump as the
        // message.
        boolean seen = host.waitUntil(text, 8000); // before screen(), which reports a toast only once
        assertTrue(text + "\n" + host.screen(), seen);
    }

    private void openBobsProfile() {
        host.launchSignedIn(me.token);
        // Bob appears among Anna's people by name, and tapping his name opens his profile, whose
        // bar shows his username.
        see("username AppCompatTextView \"Bob\"");
        host.tap("Bob");
        see("username_bar_text AppCompatTextView \"Bob\"");
    }

    private void openMyProfile() {
        host.launchSignedIn(me.token);
        host.tap("selection4_layout");
        see("fragment: my_profile");
    }

    private String suggestionsForMe() throws Exception {
        // The suggestions reply as JSON text; the block test searches it for Bob's quoted name.
        return me.post("api/Usersonlies/getSuggestions/", "{}").toString();
    }

    /** A picture in my uploads on the server, fetched from Bob's picture URL as an import would. */
    private Store.Picture serverHasMyPhoto() throws Exception {
        // Asks the server to import Bob's profile picture URL as one of Anna's photos. It then
        // polls up to 100 × 50 ms, that is 5 s, for Anna's uploads to fill. If none arrives,
        // get(0) throws.
        me.post("api/Pictures/uploadPhotosFromSocial/", "{\"urls\":[{\"url\":\"" + bobsPicture() + "\",\"id\":\"1\"}]}");
        for (int i = 0; i < 100 && account.uploaded.isEmpty(); i++) {
            Thread.sleep(50);
        }
        return account.uploaded.get(0);
    }

    private String bobsPicture() throws Exception {
        // Bob's own profile reply, read at user.pictures.profile.normal, gives a picture URL that
        // the backend serves.
        return bob.post("api/Usersonlies/getUserProfile/", "{\"userid\":\"" + bob.userId + "\"}").getAsJsonObject("user")
                .getAsJsonObject("pictures").getAsJsonObject("profile").get("normal").getAsString();
    }

    private static int status(String url) throws Exception {
        // Only the HTTP status is read: 200 while a picture is served, 404 once it is deleted.
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    /** Facebook's answer to the app's pending Graph request kept in that field, delivered as the SDK delivers it. */
    private void graphAnswers(Object holder, String field, String json) throws Exception {
        // Reads the GraphRequestAsyncTask kept in the named private field and takes the first
        // request of its batch through the private getRequests. It builds a GraphResponse with the
        // non-public constructor from the JSON text, with no connection. Calling the request's
        // callback directly then delivers the answer as if it came from Facebook. The field must
        // already hold a started task, or the reflection calls fail.
        Field task = holder.getClass().getDeclaredField(field);
        task.setAccessible(true);
        Method requests = GraphRequestAsyncTask.class.getDeclaredMethod("getRequests");
        requests.setAccessible(true);
        GraphRequest request = ((GraphRequestBatch) requests.invoke(task.get(holder))).get(0);
        Constructor<GraphResponse> response = GraphResponse.class.getDeclaredConstructor(
                GraphRequest.class, HttpURLConnection.class, String.class, JSONObject.class);
        response.setAccessible(true);
        request.getCallback().onCompleted(response.newInstance(request, null, json, new JSONObject(json)));
        host.settle();
    }

    // ---- U: another user's profile ---------------------------------------------------------------

    @Test
    public void likeFromProfileIsListedInTheirLikes() throws Exception {
        openBobsProfile();
        host.tap("like_button");
        // The counter goes from none to "1", and Bob's likes list on the server then holds an
        // entry of type like.
        see("likes_counter AppCompatTextView \"1\"");
        assertTrue(bob.get("api/Userlikes/getLikesList?page=1").toString().contains("\"type\":\"like\""));
    }

    @Test
    public void favouriteAndUnfavouriteFromProfile() throws Exception {
        openBobsProfile();
        host.tap("dots_button");
        host.tap("favorite_layout");
        see("User added to favourites.");
        assertTrue(me.get("api/Favorites/getFavoritesList?page=1").toString().contains("\"username\":\"Bob\""));
        host.tap("dots_button");
        host.tap("Unfavourite");
        see("User removed from favourites.");
        // Exactly an empty favourites array must remain after the removal.
        assertEquals("{\"favorites\":[]}", me.get("api/Favorites/getFavoritesList?page=1").toString());
    }

    @Test
    public void likeFromProfileKeepsAnAbbreviatedLikesCount() throws Exception {
        openBobsProfile();
        // the count as the server abbreviates a popular user's
        Field user = UserProfileFragment.class.getDeclaredField("mUser");
        user.setAccessible(true);
        ((UserModel) user.get(((MainActivity) host.activity()).getCurrentFragment())).setLikes("1.2k");
        host.tap("like_button");
        see("likes_counter AppCompatTextView \"1.2k\"");
    }

    @Test
    public void unfavouriteBeforeTheFavouritesListCame() throws Exception {
        // Bob is already a favourite on the server. addFavorites and addUserProfile run back to
        // back, so Bob's profile sits over a favourites list whose first page has not arrived when
        // Unfavourite is tapped.
        me.post("api/Favorites/addFavorite/", "{\"userid\":\"" + bob.userId + "\"}");
        host.launchSignedIn(me.token);
        MainActivity main = (MainActivity) host.activity();
        // Bob's profile opens over the favourites while their first page is on its way
        main.addFavorites();
        main.addUserProfile(bob.userId);
        see("username_bar_text AppCompatTextView \"Bob\"");
        host.tap("dots_button");
        host.tap("Unfavourite");
        see("User removed from favourites.");
    }

    @Test
    public void blockAndUnblockFromProfile() throws Exception {
        openBobsProfile();
        host.tap("dots_button");
        host.tap("block_layout");
        host.tap("block_button");
        see("User blocked.");
        // After the block Bob must be missing from Anna's suggestions, and after the unblock he
        // must be back.
        assertTrue(suggestionsForMe(), !suggestionsForMe().contains("\"Bob\""));
        host.tap("dots_button");
        host.tap("Unblock");
        see("User unblocked.");
        assertTrue(suggestionsForMe().contains("\"Bob\""));
    }

    @Test
    public void reportFromProfile() {
        openBobsProfile();
        host.tap("dots_button");
        host.tap("report_layout");
        host.tap("reason1_layout");
        host.tap("other_layout");
        host.type("reason_edit", "spam");
        host.tap("report_button");
        see("Thank you, your report has been sent.");
        // The stored reason joins the chosen reason key and the typed text with " | ", here
        // "reason1 | spam".
        assertEquals("reason1 | spam", host.backend.getStore().reports.get(0).get("reason"));
        assertEquals(bob.userId, host.backend.getStore().reports.get(0).get("userid"));
    }

    @Test
    public void messageFromProfile() {
        openBobsProfile();
        host.tap("send_message_button");
        see("user_name_bar_text AppCompatTextView \"Bob\"");
        see("message_edit");
    }

    @Test
    public void videoCallFromProfileWithTheVideoUpgrade() throws Exception {
        // Anna's video upgrade is set to expire a day from now before launch, so the call button
        // goes on to a call.
        account.videoExpires = System.currentTimeMillis() + DAY_MS;
        openBobsProfile();
        host.tap("send_message_button");
        host.tap("menu_layout");
        host.tap("video_button");
        see("status_text AppCompatTextView \"Calling…\"");
        // pushesTo(bob) returns the pushes the server sent to Bob's device; a VideoCall action
        // shows the call went through the server.
        assertTrue(pushesTo(bob).contains("\"action\":\"VideoCall\""));
    }

    // ---- Y: my profile ----------------------------------------------------------------------------

    @Test
    public void myProfileShowsPhotosAndBadges() throws Exception {
        // One imported photo, a like from Bob and a like back from Anna. The screen should then
        // show one like, one spy notice and one connection, since the two likes are mutual.
        serverHasMyPhoto();
        bob.post("api/Userlikes/sendLike/", "{\"receiverid\":\"" + me.userId + "\"}");
        me.post("api/Userlikes/sendLike/", "{\"receiverid\":\"" + bob.userId + "\"}");
        openMyProfile();
        see("likes_text AppCompatTextView \"1\"");
        see("spy_notification_text AppCompatTextView \"1\"");
        see("connections_notification_text AppCompatTextView \"1\"");
        see("frame FrameLayout");
        // With the imported photo shown in a frame, the empty-gallery text must be absent.
        assertTrue(!host.screen().contains("No photos yet."));
    }

    @Test
    public void addPhotoFromGalleryCroppedAndUploaded() throws Exception {
        openMyProfile();
        host.tap("edit_photos_button");
        host.tap("camera_gallery_button");
        see("activity: CropImageActivity");
        host.tap("crop_done_button");
        see("The picture has been uploaded.");
        see("frame FrameLayout");
        // Exactly one upload is recorded, and its normal URL is served with 200.
        assertEquals(1, account.uploaded.size());
        assertEquals(200, status(account.uploaded.get(0).normal));
    }

    /** Y3 up to the album list, from Facebook's answers (permissions, albums, cover); gives the cover's URL. */
    private String facebookAlbumsListed() throws Exception {
        // An executor that runs nothing keeps each Graph request pending, so graphAnswers can
        // answer it. The preset access token, with user id 77, lets the app skip Facebook login.
        // The answers go in order: permissions with user_photos granted, then one album "Holidays"
        // with id 10, then that album's cover as Bob's picture URL. Each answer makes the app
        // start the request whose field the next call reads.
        FacebookSdk.setExecutor(request -> { });
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", FacebookSdk.getApplicationId(), "77",
                null, null, null, null, null, null));
        String url = bobsPicture();
        openMyProfile();
        host.tap("edit_photos_button");
        host.tap("facebook_button");
        MainActivity main = (MainActivity) host.activity();
        graphAnswers(main.getFragment("my_profile"), "mGetPermissionsReq",
                "{\"data\":[{\"permission\":\"user_photos\",\"status\":\"granted\"}]}");
        graphAnswers(main.getFragment("my_profile"), "mGetPhotosReq", "{\"data\":[{\"id\":\"10\",\"name\":\"Holidays\"}]}");
        graphAnswers(main.getFragment("facebook_albums"), "mGetCoverReq", "{\"data\":{\"url\":\"" + url + "\"}}");
        return url;
    }

    @Test
    public void importPhotosFromFacebookAlbumsFromTheGraphAnswer() throws Exception {
        String url = facebookAlbumsListed();
        MainActivity main = (MainActivity) host.activity();
        // Tapping the album starts the request kept in mGetAblumReq, which is answered with one
        // photo whose source is Bob's picture URL.
        host.tap("Holidays");
        graphAnswers(main.getFragment("facebook_albums"), "mGetAblumReq",
                "{\"data\":[{\"id\":\"5\",\"source\":\"" + url + "\",\"images\":[{\"source\":\"" + url + "\"}]}]}");
        host.tap("frame");
        host.tap("choose_button");
        see("Uploading your pictures…");
        // Polls up to 5 s for the server to finish the import. The next line expects exactly one
        // push, which brings the "Pictures uploaded!!" message.
        for (int i = 0; i < 100 && account.uploaded.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, host.push());
        see("Pictures uploaded!!");
        see("frame FrameLayout");
        assertEquals(200, status(account.uploaded.get(0).normal));
    }

    @Test
    public void albumsListedAgainWhenTheirScreenComesBack() throws Exception {
        String url = facebookAlbumsListed();
        // Bob's profile opens over the albums, as a tapped like notification opens it.
        ((MainActivity) host.activity()).addUserProfile(bob.userId);
        // After back returns to the albums screen, it starts a fresh cover request. Answering that
        // request must list "Holidays" again.
        see("username_bar_text AppCompatTextView \"Bob\"");
        host.back();
        graphAnswers(((MainActivity) host.activity()).getFragment("facebook_albums"), "mGetCoverReq",
                "{\"data\":{\"url\":\"" + url + "\"}}");
        see("\"Holidays\"");
    }

    @Test
    public void likeDuringTheProfileTutorialKeepsTheStoredUser() throws Exception {
        // With profile_tutorial set in the shared prefs, the own profile opens with its tutorial.
        // A like push arriving meanwhile must keep the stored username and raise unreadSpy to "1".
        host.app.getSharedPreferences("shared_prefs", 0).edit().putBoolean("profile_tutorial", true).commit();
        openMyProfile();
        bob.post("api/Userlikes/sendLike/", "{\"receiverid\":\"" + me.userId + "\"}");
        host.push();
        assertEquals("Anna", SnappyCalls.getMe().getUsername());
        assertEquals("1", SnappyCalls.getMe().getUnreadSpy());
    }

    @Test
    public void changeProfilePicture() throws Exception {
        Store.Picture photo = serverHasMyPhoto();
        openMyProfile();
        // Tapping the avatar opens a photo chooser. Picking the frame and tapping set must make
        // that photo the profile picture on the server and in the locally stored user.
        host.tap("profile_top_layout/user_image");
        host.tap("frame");
        host.tap("set_button");
        see("fragment: my_profile");
        assertEquals(photo.id, account.profile.id);
        assertEquals(photo.id, SnappyCalls.getMe().getUserPhotos().getProfilePic().getId());
    }

    @Test
    public void photoViewerMenuSetsTheProfilePictureAndAsksToDelete() throws Exception {
        Store.Picture photo = serverHasMyPhoto();
        openMyProfile();
        host.tap("frame/user_image");
        see("fragment: images_viewpager");
        host.tap("settings_button");
        // Back must close only the settings popup and leave the viewer open; the assert checks
        // that no popup remains and the viewer is still shown.
        host.back();
        assertTrue(host.screen(), !host.screen().contains("popup:") && host.screen().contains("fragment: images_viewpager"));
        host.tap("settings_button");
        host.tap("set_profile");
        see("fragment: my_profile");
        assertEquals(photo.id, account.profile.id);
        host.tap("frame/user_image");
        host.tap("settings_button");
        host.tap("delete");
        // Delete from the viewer menu only asks for confirmation, which shows as delete_button.
        see("delete_button");
    }

    @Test
    public void deletePhotoIsNoLongerServed() throws Exception {
        Store.Picture photo = serverHasMyPhoto();
        openMyProfile();
        // A long tap on the photo offers deletion. Afterwards the uploads are empty and the old
        // URL answers 404.
        host.longTap("user_image");
        host.tap("delete_button");
        see("No photos yet.");
        assertTrue(account.uploaded.isEmpty());
        assertEquals(404, status(photo.normal));
    }

    @Test
    public void editProfile() {
        openMyProfile();
        host.tap("edit_profile_button");
        host.type("about_edit", "Coffee first");
        // Tapping "Couple" adds couples to what Anna is looking for, after her existing male, so
        // sexori becomes "male,couples".
        host.tap("Couple");
        host.tap("save_text");
        see("about_text AppCompatTextView \"Coffee first\"");
        assertEquals("Coffee first", account.about);
        assertEquals("male,couples", account.sexori);
    }

    @Test
    public void editedAboutTextIsSavedByBack() throws Exception {
        openMyProfile();
        host.tap("edit_profile_button");
        host.type("about_edit", "Tea is fine too.");
        host.back();
        // Back from the editor, with no save tapped, must still send the text. until polls because
        // the Store is updated later.
        assertTrue(until(host, () -> "Tea is fine too.".equals(account.about)));
    }

    @Test
    public void birthdayPickerRecreatedWithTheScreenSendsThePickedDate() throws Exception {
        openMyProfile();
        host.tap("edit_profile_button");
        host.tap("birthday_layout");
        // The screen is recreated while the picker is open, so the date is confirmed on the
        // restored dialog.
        host.activity().recreate();
        host.settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, Calendar.MARCH, 15);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        host.tap("save_text");
        Calendar birthday = Calendar.getInstance();
        // The birthday is parsed from the epoch-millisecond string inside until, so the check
        // repeats until the Store holds the 1990 date.
        assertTrue(until(host, () -> {
            birthday.setTimeInMillis(Long.parseLong(account.birthday));
            return birthday.get(Calendar.YEAR) == 1990 && birthday.get(Calendar.DAY_OF_MONTH) == 15;
        }));
    }

    @Test
    public void ownAvatarFullScreen() throws Exception {
        openMyProfile();
        host.longTap("profile_top_layout/user_image");
        see("zoomable_image ZoomableDraweeView");
        // The zoomable viewer's first image URL, as kept by SnappyCalls, must be Anna's profile
        // picture.
        assertEquals(account.profile.normal, SnappyCalls.getImageUrls().get(0));
    }

    // ---- S: lists -----------------------------------------------------------------------------------

    @Test
    public void likesListWithTheSpyUpgrade() throws Exception {
        // An active spy upgrade lets the likes list name who liked. Opening the list must reset
        // unseenFeed to "0" on the server.
        account.spyExpires = System.currentTimeMillis() + DAY_MS;
        bob.post("api/Userlikes/sendLike/", "{\"receiverid\":\"" + me.userId + "\"}");
        openMyProfile();
        host.tap("likes_layout");
        see("action_text AppCompatTextView \"liked you\"");
        see("user_name AppCompatTextView \"Bob\"");
        assertTrue(me.post("api/Usersonlies/loginWithToken/", "{}").toString().contains("\"unseenFeed\":\"0\""));
    }

    @Test
    public void connectionsList() throws Exception {
        // Two mutual likes make a connection. Opening the connections list must reset
        // unseenConnections to "0".
        bob.post("api/Userlikes/sendLike/", "{\"receiverid\":\"" + me.userId + "\"}");
        me.post("api/Userlikes/sendLike/", "{\"receiverid\":\"" + bob.userId + "\"}");
        openMyProfile();
        host.tap("connections_layout");
        see("user_name AppCompatTextView \"Bob\"");
        assertTrue(me.post("api/Usersonlies/loginWithToken/", "{}").toString().contains("\"unseenConnections\":\"0\""));
    }

    @Test
    public void favouritesListAndRemoval() throws Exception {
        me.post("api/Favorites/addFavorite/", "{\"userid\":\"" + bob.userId + "\"}");
        openMyProfile();
        host.tap("favorites_layout");
        see("favorite AppCompatImageView");
        see("username AppCompatTextView \"Bob\"");
        // Tapping the favourite icon in the list removes Bob, both on screen and on the server.
        host.tap("favorite");
        see("You have no favourites yet.");
        assertEquals("{\"favorites\":[]}", me.get("api/Favorites/getFavoritesList?page=1").toString());
    }

    // ---- rules --------------------------------------------------------------------------------------

    @Test
    public void freeUserMeetsTheUpgradePromptToMessageAFarUser() throws Exception {
        // Carl is placed at 48.85, 2.35 instead of the Host coordinates. As a free user, Anna is
        // shown the "Too far away" prompt when she tries to message him.
        Peer carl = Peer.create(host, "Carl", "male", "female", 48.85, 2.35);
        host.launchSignedIn(me.token);
        ((MainActivity) host.activity()).addUserProfile(carl.userId);
        see("username_bar_text AppCompatTextView \"Carl\"");
        host.tap("send_message_button");
        see("title AppCompatTextView \"Too far away\"");
    }

    @Test
    public void secondFavouriteIsRefused() throws Exception {
        openBobsProfile();
        // The favourite is added on the server after the profile opened, so the app still offers
        // it. The server refuses the duplicate and the list keeps one entry.
        me.post("api/Favorites/addFavorite/", "{\"userid\":\"" + bob.userId + "\"}");
        host.tap("dots_button");
        host.tap("favorite_layout");
        see("This user is already one of your favourites");
        assertEquals(1, me.get("api/Favorites/getFavoritesList?page=1").getAsJsonArray("favorites").size());
    }

    @Test
    public void endedSessionOnAProfileLogsOutOnce() {
        host.launchSignedIn(me.token);
        see("username AppCompatTextView \"Bob\"");
        // Changing the token in the Store ends Anna's session. The next request, caused by opening
        // Bob, leads to LoginActivity. Back then leaves no activity, so only one login screen was
        // opened.
        account.token = "ended";
        host.tap("Bob");
        see("activity: LoginActivity");
        host.back();
        assertNull(host.screen(), host.activity());
    }
}
