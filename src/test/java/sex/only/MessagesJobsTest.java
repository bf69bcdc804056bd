/*
 * Robolectric tests of the chat flows. setUp creates two users at the host point: one is later
 * signed into the app, and the other is driven only through HTTP calls made by Peer. Each test
 * checks the outcome on the rendered screen, through host.screen and host.find, and also on the
 * server, through history, which reads page 1 of the thread as one side sees it. The say, send and
 * history helpers build JSON bodies by joining strings, so the texts they carry must hold no
 * quotes or backslashes. account reaches into the server's Store to set or read the remaining snap
 * and voice counts.
 */
package sex.only;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bluelinelabs.logansquare.LoganSquare;
import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import sex.only.DB.SnappyCalls;
import sex.only.activities.MainActivity;
import sex.only.fragments.MessageFragments.SubMessagesFragment;
import sex.only.mvp.interactors.implementations.FileDownloadInteractorImpl;
import sex.only.mvp.models.MessageModel;
import sex.only.start.Host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sex.only.Peer.account;
import static sex.only.Peer.until;

/** C1–C11: Anna on the app talks with Bob, who is driven through the server as his app would be. */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobsTest {
    private Host host;
    private Peer anna, bob;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // Both users stand on the same point, and each one is looking for the other's gender.
        anna = Peer.create(host, "Anna", "female", "male", Host.LATITUDE, Host.LONGITUDE);
        bob = Peer.create(host, "Bob", "male", "female", Host.LATITUDE, Host.LONGITUDE);
        host.tutorialsOff();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static void say(Peer from, Peer to, String text) throws IOException {
        // The text goes to the receiver by userId, and ok fails the test on any "error" answer.
        Peer.ok(from.post("api/Messages/sendMessage/", "{\"receiverid\":\"" + to.userId + "\",\"body\":\"" + text + "\"}"));
    }

    /** An upload of this kind (photoMessage, snapPicture, voiceMessage) from one peer to another. */
    private JsonObject send(Peer from, Peer to, String kind, byte[] file) throws IOException {
        // kind goes into the "code" field of the data part. Callers read the served address from
        // the answer's images.normal field.
        return Peer.ok(from.upload("{\"code\":\"" + kind + "\",\"message\":{\"receiverid\":\"" + to.userId + "\"}}", file, "f.jpg"));
    }

    /** The first page of the thread as the server gives it to who, newest first. */
    private static JsonArray history(Peer who, Peer with) throws IOException {
        // This always asks for page 1, whose element 0 is the newest message.
        return who.post("api/Messages/getMessagesByUserIDs/", "{\"receiverid\":\"" + with.userId + "\",\"page\":\"1\"}")
                .getAsJsonArray("messages");
    }

    private static JsonObject newest(Peer who, Peer with) throws IOException {
        // On an empty thread, get(0) throws IndexOutOfBoundsException, so call this only once at
        // least one message exists.
        return history(who, with).get(0).getAsJsonObject();
    }

    private byte[] jpeg() throws IOException {
        // These are the bytes of the picture the Host puts in the gallery, and they are compared
        // with what the server later serves.
        return Files.readAllBytes(host.galleryPicture().toPath());
    }

    /** Anna's app, signed in, on the Messages tab, then in her conversation with Bob, once it has loaded. */
    private void openThread() throws Exception {
        host.launchSignedIn(anna.token);
        host.tap("selection2_layout");
        // The test waits for the conversation row with the other user's name before tapping it,
        // and a failed wait prints the screen.
        assertTrue(host.screen(), host.waitUntil("user_name AppCompatTextView \"Bob\"", 5000));
        host.tap("Bob");
        // This returns once the thread list has any row, and callers wait further for exact
        // counts.
        until(host, () -> rows() > 0);
    }

    /** The chat menu's button. */
    private void menu(String button) {
        host.tap("menu_layout");
        host.tap(button);
    }

    private RecyclerView list() {
        return (RecyclerView) host.find("list");
    }

    private int rows() {
        RecyclerView list = list();
        // The count is zero when no list is on screen (another fragment is showing) or when the
        // list has no adapter yet.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static byte[] fetch(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Any status other than 200 gives null, which c6 uses to see that a viewed flash photo is
        // gone from the server.
        if (c.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void c1ConversationListPagesAndMarksUnread() throws Exception {
        // Eleven different senders give eleven conversations, one more than the ten rows loaded
        // first.
        for (int i = 1; i <= 11; i++) {
            say(Peer.create(host, "P" + i, "male", "female", Host.LATITUDE, Host.LONGITUDE), anna, "hello " + i);
        }
        host.launchSignedIn(anna.token);
        host.tap("selection2_layout");
        until(host, () -> rows() == 10);
        // Scrolling to row 9, the tenth, makes the list fetch the next page, which brings the
        // eleventh conversation.
        list().scrollToPosition(9);
        until(host, () -> rows() == 11);
        RecyclerView.Adapter<?> rows = list().getAdapter();
        assertEquals(11, rows.getItemCount());
        for (int i = 0; i < 11; i++) {
            // In this list, view type 1 marks an unread conversation, and all eleven start unread.
            assertEquals(1, rows.getItemViewType(i));
        }
        list().scrollToPosition(0);
        host.settle();
        // After scrolling back, the newest sender's row is at the top.
        host.tap("P11");
        assertTrue(host.waitUntil("hello 11", 5000));
        host.back();
        // After reading that conversation and coming back, only the top row has turned to type 0.
        assertEquals(0, rows.getItemViewType(0));
        assertEquals(1, rows.getItemViewType(1));
    }

    @Test
    public void c2ThreadPagesBackAndTellsTheServerItWasRead() throws Exception {
        for (int i = 1; i <= 12; i++) {
            say(bob, anna, "m" + i);
        }
        say(anna, bob, "last");
        // The other side fetches the thread before the app opens it. Later, seen_layout is
        // expected under the message the app sent.
        history(bob, anna);
        openThread();
        // All thirteen messages must be shown: twelve received and one sent.
        until(host, () -> rows() == 13);
        assertEquals(13, list().getAdapter().getItemCount());
        assertTrue(host.screen().contains("seen_layout"));
        JsonArray seen = history(bob, anna);
        // Index 0 is the newest message, the one the app sent, so the loop checks only the twelve
        // the app received, each now marked "1".
        for (int i = 1; i < seen.size(); i++) {
            assertEquals("1", seen.get(i).getAsJsonObject().get("isread").getAsString());
        }
    }

    @Test
    public void olderPagesStillComeAfterAMessageIsSent() throws Exception {
        for (int i = 1; i <= 25; i++) {
            say(bob, anna, "m" + i);
        }
        openThread();
        // The first load shows 20 of the 25 messages.
        until(host, () -> rows() == 20);
        host.type("message_edit", "Hello Bob");
        host.tap("send_message");
        until(host, () -> rows() == 21);
        // With one locally sent row added, scrolling to the oldest row must still fetch the five
        // older messages that are left.
        list().scrollToPosition(20);
        host.settle();
        assertTrue(until(host, () -> rows() > 21));
    }

    @Test
    public void c3TextIsStoredReadAndAnswered() throws Exception {
        say(bob, anna, "Hi Anna");
        openThread();
        host.type("message_edit", "Hello Bob");
        host.tap("send_message");
        assertTrue(host.waitUntil("Hello Bob", 5000));
        // The server stores the typed text as the newest message of the thread.
        assertEquals("Hello Bob", newest(bob, anna).get("body").getAsString());
        host.push();
        // seen_layout is expected once the other side has fetched the thread and host.push has
        // run.
        assertTrue(host.screen().contains("seen_layout"));
        say(bob, anna, "How are you?");
        host.push();
        // The new incoming message, shown in the open thread, has to be reported as read, which
        // turns its isread to "1". By then, the seen marker under the older sent message is no
        // longer shown.
        until(host, () -> "1".equals(newest(bob, anna).get("isread").getAsString()));
        assertTrue(host.screen().contains("How are you?"));
        assertFalse(host.screen().contains("seen_layout"));
        assertEquals("1", newest(bob, anna).get("isread").getAsString());
    }

    @Test
    public void c4PhotoShowsWhileSendingThenIsServed() throws Exception {
        say(bob, anna, "A photo?");
        openThread();
        // Holding the Store's monitor keeps any server handler that synchronizes on the Store from
        // finishing, so the upload stays pending inside this block.
        synchronized (host.backend.getStore()) {
            // the server is busy: the photo waits in the thread with its "sending" overlay
            menu("send_image_button");
            until(host, () -> host.find("sending_layout") != null);
            // Position 0 is the newest row, the photo being sent.
            View row = list().findViewHolderForAdapterPosition(0).itemView;
            assertEquals(View.VISIBLE, row.findViewById(R.id.sending_layout).getVisibility());
            // While the photo is sending, its row shows the local copy from the app's cache
            // directory.
            assertTrue(String.valueOf(((com.facebook.drawee.view.SimpleDraweeView) row.findViewById(R.id.photo)).getController())
                    .contains("uri=file://" + host.app.getCacheDir()));
        }
        until(host, () -> host.find("sending_layout") == null);
        assertFalse(host.screen().contains("sending_layout"));
        // When the upload ends, the placeholder is replaced rather than joined: one received row
        // plus one photo makes 2.
        assertEquals(2, list().getAdapter().getItemCount());
        JsonObject photo = newest(bob, anna);
        // The server gives message types as strings: "2" for a photo, "3" for a flash photo in c5
        // and "5" for a location in c8.
        assertEquals("2", photo.get("type").getAsString());
        byte[] served = fetch(photo.getAsJsonObject("images").get("normal").getAsString());
        // Every JPEG file starts with the byte 0xFF. The mask turns the signed byte -1 into 255 so
        // the comparison holds.
        assertEquals(0xFF, served[0] & 0xFF);
    }

    @Test
    public void photoRepliesLandOnceAndOffScreen() throws Exception {
        for (int i = 1; i <= 12; i++) {
            say(bob, anna, "m" + i);
        }
        openThread();
        // Scrolling to the oldest row moves the new photo's row off screen before the upload's
        // answer arrives.
        list().scrollToPosition(11);
        host.settle();
        // The current log size is noted so that only the Crashlytics lines added during this send
        // are checked.
        int logged = Crashlytics.getLog().size();
        menu("send_image_button");
        assertTrue(until(host, () -> ShadowLog.getLogsForTag("dbgSendPic").size() > 1)); // the upload's answer is in
        String added = Crashlytics.getLog().subList(logged, Crashlytics.getLog().size()).toString();
        // The added lines are given as the failure message if any of them contains sendPic.
        assertFalse(added, added.contains("sendPic"));
        // The twelve received messages plus the one photo make 13 rows.
        assertEquals(13, list().getAdapter().getItemCount());
        // a photo reply whose placeholder is not in this thread (it was left and opened again) is added once
        MessageModel reply = LoganSquare.parse(send(anna, bob, "photoMessage", jpeg()).toString(), MessageModel.class);
        ((SubMessagesFragment) ((MainActivity) host.activity()).getFragment("home")).messageSend(reply);
        // messageSend with a reply that matches no placeholder in this list adds exactly one row,
        // going from 13 to 14.
        assertEquals(14, list().getAdapter().getItemCount());
    }

    @Test
    public void c5FlashPhotoSpendsTheRemainingCount() throws Exception {
        // Exactly one flash photo is left on the account.
        account(anna).snaps = 1;
        say(bob, anna, "hi");
        openThread();
        menu("send_snap_button");
        assertTrue(host.screen(), host.waitUntil("Flash photo", 5000));
        JsonObject snap = newest(bob, anna);
        assertEquals("3", snap.get("type").getAsString());
        // A flash photo is stored with a duration of 9000 ms.
        assertEquals("9000", snap.get("duration").getAsString());
        // Sending the snap brings the server's count to 0, so the second try opens the upgrades
        // popup.
        assertEquals(0, account(anna).snaps);
        menu("send_snap_button");
        assertTrue(host.screen(), host.screen().contains("fragment: upgrades_popup"));
    }

    @Test
    public void c6ReceivedFlashPhotoIsSeenOnce() throws Exception {
        account(bob).snaps = 1;
        String url = send(bob, anna, "snapPicture", jpeg()).getAsJsonObject("images").get("normal").getAsString();
        openThread();
        host.tap("Flash photo, tap to view");
        // Viewing the flash photo removes its file from the server, so fetch gets a non-200 status
        // and returns null.
        until(host, () -> fetch(url) == null);
        assertTrue(host.screen().contains("fragment: snap"));
        assertTrue(host.screen().contains("snap_image"));
        assertEquals(null, fetch(url));
        // The message is also gone from the thread on the server.
        assertEquals(0, history(bob, anna).size());
        // Moving the main looper on by 10 s passes the 9000 ms viewing time, after which the
        // screen goes back to home with an empty thread.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        host.settle();
        assertTrue(host.screen().contains("fragment: home"));
        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void c7VoiceIsRecordedSentAndPlayed() throws Exception {
        account(anna).voices = 1;
        say(bob, anna, "hi");
        openThread();
        menu("send_audio_button");
        // The first tap starts recording, shown by red_circle, and the second tap stops it.
        host.tap("status_image");
        assertTrue(host.screen().contains("red_circle"));
        host.tap("status_image");
        // what the microphone recorded (the host's recorder; each clip the device plays lasts three seconds)
        byte[] take = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "RocketTemp/audio.mp3").toPath());
        host.tap("send_button");
        assertTrue(host.screen(), host.waitUntil("counter_text", 5000));
        JsonObject voice = newest(bob, anna);
        // A three-second take is stored as "3000" ms.
        assertEquals("3000", voice.get("duration").getAsString());
        // The server serves exactly the recorded bytes.
        assertArrayEquals(take, fetch(voice.get("voicelink").getAsString()));
        assertEquals(0, account(anna).voices);
        host.tap("counter_text");
        assertTrue(host.screen(), host.waitUntil("sound_progress", 5000));
        // Playback saves the downloaded clip in the app's files directory as the message id plus
        // ".mp3", and this copy must match the recording.
        assertArrayEquals(take, Files.readAllBytes(new File(host.app.getFilesDir(), voice.get("id").getAsString() + ".mp3").toPath()));
        // With the voice count now 0, a second voice message opens the upgrades popup.
        menu("send_audio_button");
        assertTrue(host.screen().contains("fragment: upgrades_popup"));
    }

    @Test
    public void receivedVoiceIsDownloadedFromItsLinkAlsoWhileTheScreenIsRecreated() throws Exception {
        account(bob).voices = 1;
        byte[] clip = {1, 2, 3};
        Peer.ok(bob.upload("{\"code\":\"voiceMessage\",\"message\":{\"receiverid\":\"" + anna.userId + "\",\"duration\":\"3000\"}}", clip, "v.mp3"));
        // The thread is read here as the receiver, whose newest message is this voice clip.
        JsonObject voice = newest(anna, bob);
        // read while the call is open: the first answer ends the subscription, which cancels it
        assertArrayEquals(clip, new FileDownloadInteractorImpl().downloadAudioFile(voice.get("voicelink").getAsString())
                .map(response -> {
                    try {
                        // The body is read inside map, while the response is still open.
                        return response.body().bytes();
                    } catch (IOException e) {
                        // The IOException is wrapped because the mapping function cannot throw
                        // checked exceptions.
                        throw new RuntimeException(e);
                    }
                }).toBlocking().first());
        openThread();
        // the system recreates the screen (a configuration change) while the tapped voice downloads
        host.activity().recreate();
        host.tap("counter_text");
        File file = new File(host.app.getFilesDir(), voice.get("id").getAsString() + ".mp3");
        // The download has to finish and write the file even though the activity was recreated
        // during it.
        assertTrue(until(host, file::exists));
        // The extra 500 ms lets late callbacks arrive, and the app must still be on MainActivity
        // afterwards.
        host.waitFor(500);
        assertTrue(host.screen(), host.screen().contains("activity: MainActivity"));
    }

    @Test
    public void recordingAsksForTheMicrophoneAndStartsWhenGranted() throws Exception {
        account(anna).voices = 1;
        say(bob, anna, "hi");
        shadowOf(host.app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        openThread();
        menu("send_audio_button");
        host.tap("status_image");
        // Without the permission, the tap does not start recording.
        assertFalse(host.screen().contains("red_circle"));
        ShadowActivity.PermissionsRequest ask = shadowOf(host.activity()).getLastRequestedPermission();
        assertTrue(Arrays.asList(ask.requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
        shadowOf(host.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission counts as granted.
        host.activity().onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[ask.requestedPermissions.length]);
        host.settle();
        assertTrue(host.screen().contains("red_circle"));
    }

    @Test
    public void recordingNeedsItsFolderAndEndsWhenTheScreenGoes() throws Exception {
        account(anna).voices = 1;
        say(bob, anna, "hi");
        File folder = new File(Environment.getExternalStorageDirectory(), "RocketTemp");
        // An empty file blocks the folder's path, so creating the folder fails and the first tap
        // records nothing.
        Files.write(folder.toPath(), new byte[0]); // a file where the recordings' folder would be made
        openThread();
        menu("send_audio_button");
        host.tap("status_image");
        assertTrue(host.screen().contains("status_image"));
        assertFalse(host.screen().contains("red_circle"));
        // Once the file is removed, the next tap can create the folder and start recording.
        assertTrue(folder.delete());
        host.tap("status_image");
        assertTrue(host.screen().contains("red_circle"));
        host.back();
        assertFalse(host.screen().contains("status_image"));
        // Leaving the screen stops the take, and the take's file is then non-empty.
        assertTrue(new File(folder, "audio.mp3").length() > 0); // the take was stopped, its file written
    }

    @Test
    public void c8LocationIsSharedAndOpened() throws Exception {
        Peer.ok(bob.post("api/Messages/shareLocation/", "{\"receiverid\":\"" + anna.userId + "\",\"lat\":\"37.97\",\"lon\":\"23.72\"}"));
        openThread();
        menu("location_button");
        assertTrue(host.screen(), host.waitUntil("fragment: location_preview", 5000));
        // The preview shows the device location as "lat, lon", built from Host.LATITUDE and
        // Host.LONGITUDE.
        assertTrue(host.screen().contains(Host.LATITUDE + ", " + Host.LONGITUDE));
        host.tap("send_button");
        // The thread has two rows: the location received and the one just sent.
        until(host, () -> rows() == 2);
        JsonObject shared = newest(bob, anna);
        assertEquals("5", shared.get("type").getAsString());
        // The sent longitude is compared as the string form of the Host.LONGITUDE double.
        assertEquals(String.valueOf(Host.LONGITUDE), shared.getAsJsonObject("location").get("lon").getAsString());
        host.tap("Location, tap to open");
        // Opening the received location sends a VIEW intent with a geo: URI made from its lat and
        // lon.
        assertTrue(host.screen().contains("intent to another app: android.intent.action.VIEW geo:37.97,23.72?q=37.97,23.72"));
    }

    @Test
    public void c9PhotoOpensFullScreen() throws Exception {
        String url = send(bob, anna, "photoMessage", jpeg()).getAsJsonObject("images").get("normal").getAsString();
        openThread();
        host.tap("photo");
        assertTrue(host.screen().contains("fragment: images_viewpager"));
        assertTrue(host.screen().contains("zoomable_image"));
        // The image viewer's list of URLs holds exactly the one photo.
        assertEquals(Arrays.asList(url), SnappyCalls.getImageUrls());
        assertArrayEquals(jpeg(), fetch(url));
    }

    @Test
    public void c10MessageAndConversationAreDeleted() throws Exception {
        say(bob, anna, "keep");
        say(bob, anna, "delete me");
        openThread();
        host.longTap("delete me");
        host.tap("delete_button");
        until(host, () -> host.find("delete me") == null);
        assertFalse(host.screen().contains("delete me"));
        assertEquals(1, history(anna, bob).size());
        // Deleting affects only one side: the app user's copy of the thread drops to 1 message,
        // while the other side keeps 2.
        assertEquals(2, history(bob, anna).size());
        host.back();
        host.longTap("Bob");
        host.tap("delete_button");
        until(host, () -> host.find("user_name") == null);
        assertFalse(host.screen().contains("user_name"));
        // After the conversation is deleted, the server lists no conversations for the app user.
        assertEquals(0, anna.post("api/Conversations/getUserConversations/", "{\"page\":\"1\"}").getAsJsonArray("conversations").size());
    }

    @Test
    public void c11SystemMessagesInbox() throws Exception {
        // The admin endpoint sends a system message to this address, which should give the
        // settings badge a count of "1".
        anna.get("admin/vbmessage?email=" + anna.email + "&body=Your+photo+was+approved");
        host.launchSignedIn(anna.token);
        assertTrue(host.screen().contains("settings_notification_text AppCompatTextView \"1\""));
        host.tap("selection5_layout");
        host.tap("messages_layout");
        assertTrue(host.screen(), host.waitUntil("Your photo was approved", 5000));
        // Opening the inbox clears the badge.
        assertFalse(host.screen().contains("settings_notification"));
    }
}
