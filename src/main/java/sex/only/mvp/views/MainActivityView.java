/*
 * Callback contract for the main screen. Each method reports one outcome, such as nearby, map and
 * search results, conversations and messages, likes, favorites, purchases, video calls, uploads
 * and deletions. Most carry the result data or the affected id. Error reporting is split into
 * general, HTTP, user-not-found and offline cases.
 */
package sex.only.mvp.views;

import java.io.File;
import java.util.ArrayList;

import org.solovyev.android.checkout.Purchase;

import sex.only.mvp.models.ActionModel;
import sex.only.mvp.models.ConversationModel;
import sex.only.mvp.models.GeocodingModel;
import sex.only.mvp.models.InAppStatusModel;
import sex.only.mvp.models.MessageModel;
import sex.only.mvp.models.PicturesModel;
import sex.only.mvp.models.UserModel;
import sex.only.mvp.models.VanderboxMessageModel;

public interface MainActivityView {
    void presentError(String error);

    void presentMessage(String message);

    void presentHttpError(String error);

    void presentNearbyResults(ArrayList<UserModel> nearbyResults);

    void presentChangeSettings();

    void presentLogOut();

    /**
     * The radius is passed as a String next to the matched users.
     */
    void presentMapResults(ArrayList<UserModel> results, String radius);

    void presentLocationSearchPredictions(ArrayList<GeocodingModel> results);

    void succesfullDeletion();

    void iAmRefreshed();

    void changedProfilePhoto(String id);

    /**
     * The flag tells the implementer whether the edit needs a refresh of displayed data.
     */
    void successfullProfileEdit(boolean needsRefresh);

    void succesfullDeletionRequest();

    void presentConversations(ArrayList<ConversationModel> results);

    void presentUser(UserModel result);

    void presentPurchase(Purchase purchase);

    /**
     * All call details arrive as Strings, including the time to live.
     */
    void presentVideoCall(String roomId, String url, String userId, String username, String callId, String timeToLive);

    void presentRetry(ArrayList<InAppStatusModel> result);

    void presentConnections(ArrayList<ActionModel> actions);

    void imageUploaded(PicturesModel result);

    void imageDeleted(String id);

    void presentSearch(ArrayList<UserModel> results);

    void presentLikes(ArrayList<ActionModel> result);

    void successfullLike(String userId);

    void errorUserNotFound();

    void favorite(String id);

    void presentFavorites(ArrayList<UserModel> result);

    void unfavorite(String id);

    void presentMessages(ArrayList<MessageModel> result);

    void successfullUpladFacebook();

    /**
     * The purchase here is flagged as fraudulent; the overload below takes a whole list of such
     * purchases.
     */
    void fraudPurchase(Purchase purchase);

    void fraudPurchase(ArrayList<Purchase> checkPurchases);

    void presentReport(String userId);

    void presentNeedsUpdate();

    void presentUnblock(String userId);

    void presentDeviceOffline();

    void presentChangePass();

    void presentMessageDeletion(String messageId);

    void presentConversationDeletion(String conversationId);

    void presentVanderboxMessages(ArrayList<VanderboxMessageModel> result);
    /**
     * Separate from presentNearbyResults so a reload can be handled apart from a first load.
     */
    void presentReloadNearbyResults(ArrayList<UserModel> result);

    void presentSubscribedTopics(ArrayList<String> result);

    void messageSendSuccess(MessageModel result);

    /**
     * Gets the downloaded audio file; audioDownloadProgress below reports progress as an int while
     * the download is still running.
     */
    void audioDownloaded(File file);

    void audioDownloadProgress(int progress);
}
