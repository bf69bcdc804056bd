/*
 * Declares the Rx operations on conversations and messages: listing and paging them, deleting
 * them, sending text, picture, audio and snap messages, sharing a location, and sending consume or
 * read notices. Send methods emit a MessageModel. Delete and notice calls emit the shared
 * SearchResponseModel.
 */
package sex.only.mvp.interactors.interfaces;

import java.io.File;

import rx.Observable;

import sex.only.mvp.models.MessageModel;
import sex.only.mvp.models.response.ConversationResponseModel;
import sex.only.mvp.models.response.MessagesResponseModel;
import sex.only.mvp.models.response.SearchResponseModel;
import sex.only.mvp.models.response.VanderboxMessagesResponseModel;

public interface MessagesInteractor {

    /**
     * page is passed as a string, so its format is fixed by the implementation and not by this
     * signature.
     */
    Observable<ConversationResponseModel> getConversations(String page);

    /**
     * Takes no page, unlike getMessagesByUserId, which takes an int page.
     */
    Observable<MessagesResponseModel> getMessages(String conversationId);

    Observable<MessagesResponseModel> getMessagesByUserId(String userId, int page);

    Observable<SearchResponseModel> deleteMessage(String messageId);

    Observable<SearchResponseModel> deleteConversation(String conversationId);

    Observable<MessageModel> sendMessage(MessageModel message);

    /**
     * The picture, audio and snap senders share one shape: a MessageModel plus a File for the
     * attachment.
     */
    Observable<MessageModel> sendPicMessage(MessageModel message, File photo);

    Observable<MessageModel> sendAudioMessage(MessageModel message, File audio);

    Observable<MessageModel> sendSnapMessage(MessageModel message, File snap);

    /**
     * Builds its message from bare ids and coordinates, with the coordinates passed as strings
     * rather than numbers.
     */
    Observable<MessageModel> shareLocation(String latitude, String longitude, String receiverId, String conversationId);

    Observable<SearchResponseModel> consumeSnap(String messageId);

    /**
     * Takes both the conversation id and a message id, where deleteConversation needs only the
     * conversation id.
     */
    Observable<SearchResponseModel> notifyRead(String conversationId, String messageId);

    Observable<VanderboxMessagesResponseModel> getVanderboxMessages(String page);
}
