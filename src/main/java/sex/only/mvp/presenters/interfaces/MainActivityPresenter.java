/*
 * Declares every action of the main screen in one contract. These cover nearby, map and username
 * search; profiles; messaging as text, snap, image, audio and location; calls; likes; favorites;
 * blocking; purchases and subscriptions; settings; and account deletion. The view arrives through
 * Presenter's attachView. Most arguments are strings, but the pages for username search, user
 * messages, favorites, likes and connections are ints, while nearby users, conversations and
 * Vanderbox messages take the page as a string.
 */
package sex.only.mvp.presenters.interfaces;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import org.solovyev.android.checkout.Purchase;

import sex.only.mvp.models.MessageModel;
import sex.only.mvp.models.ProfileEditModel;
import sex.only.mvp.views.MainActivityView;

public interface MainActivityPresenter extends Presenter<MainActivityView> {
    /**
     * Sends lastId along with page, unlike reloadNearbyUsers, which takes only the location,
     * radius and page.
     */
    void getNearbyUsers(String lat, String lon, String radius, String page, String lastId);

    void searchLocation(String query);

    void getMapUsers(String lat, String longitude, String distance);

    void reloadNearbyUsers(String lat, String lon, String radius, String page);

    void updateUserLocation(String lat, String lon, String locationName, String time, String countryCode);

    void registerToken(String token);

    void searchByUsername(String username, int page);

    void getUserById(String userId);

    void getMessagesByUserId(String userId, int page);

    void sendMessage(MessageModel message);

    void sendSnapMessage(MessageModel message, File file);

    void deleteMessage(String msgeId);

    void consumeSnap(String msgeId);

    /**
     * Takes an activity Context, the only method in this contract that needs one.
     */
    void downloadAudio(String url, String filename, Context activityContext);

    void sendImageMessage(MessageModel message, File image);

    void sendAudioMessage(MessageModel message, File audio);

    void getVanderboxMessages(String page);

    void changeSettings(String showMeOnMap, String notifications, String messageBadge);

    void changePassword(String old, String newPas);

    void acceptTerms();

    void deletePhoto(String id);

    void changeProfilePic(String id);

    void uploadNewPic(File file);

    void blockUser(String id);

    void unblockUser(String id);

    void getFavorites(int page);

    void favorite(String id);

    void unfavorite(String userId);

    void purchase(Purchase purchase);

    void getLikes(int page);

    void like(String id);

    void getConnections(int page);

    void makeCall(String userId, String username);

    void getConversations(String page);

    void reportUser(String id, String reason);

    void getFirebaseInfo();

    /**
     * Takes a list of checkout Purchase objects, whereas purchase and purchaseSubscription each
     * take a single Purchase.
     */
    void retryPurchase(ArrayList<Purchase> purchaseArrayList);

    void hangUp(String receiverId, String callId);

    void notifyCaller(String action, String callerId, String callId);

    void shareLocation(String lat, String lon, String receiverId, String conversationId);

    void purchaseSubscription(Purchase purchase);

    void getMustSubscribedTopics(ArrayList<String> arrayList);

    void uploadFacebookUrls(ArrayList<String> urls);

    void deleteConversation(String conversationId);

    void notifyRead(String conversationId, String messageId);

    void requestAccountDeletion();

    void editProfile(ProfileEditModel newEdit);

    void refreshMe(String accessToken);

    /**
     * Takes a code string and is separate from requestAccountDeletion, which takes no argument.
     */
    void deleteAccount(String code);

}
