/*
 * Declares the Retrofit endpoints for conversations and messages, each returning an RxJava
 * Observable that performs its request when subscribed. Most calls POST a JSON body model. Read
 * notifications and the paged message list use query parameters, and picture messages are sent as
 * multipart parts.
 */
package sex.only.mvp.services;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

import sex.only.mvp.models.ConversationModel;
import sex.only.mvp.models.ConversationRequestModel;
import sex.only.mvp.models.LocationMessageModel;
import sex.only.mvp.models.MessageIdModel;
import sex.only.mvp.models.MessageModel;
import sex.only.mvp.models.MessagesRequestModel;
import sex.only.mvp.models.MessagesRequestModel2;
import sex.only.mvp.models.response.ConversationResponseModel;
import sex.only.mvp.models.response.MessagesResponseModel;
import sex.only.mvp.models.response.SearchResponseModel;
import sex.only.mvp.models.response.VanderboxMessagesResponseModel;

/**
 * Message related web services interface
 */
public interface MessageService {

    @GET("Messages/notifyClient/")
    Observable<SearchResponseModel> notifyRead(
            @Query("cid") String conversationId,
            @Query("mid") String messageId
    );

    @POST("Conversations/getUserConversations/")
    Observable<ConversationResponseModel> getConversations(
            @Body ConversationRequestModel conversationRequest
    );

    /**
     * The page is passed as a string query value, whereas UserService's paged lists use an int.
     */
    @GET("Usersonlies/getVBmessages/")
    Observable<VanderboxMessagesResponseModel> getVbMessages(
            @Query("page") String page
    );

    @POST("Conversations/deleteUserConversation/")
    Observable<SearchResponseModel> deleteConversation(
            @Body ConversationModel conversationModel
    );

    @POST("Messages/sendMessage/")
    Observable<MessageModel> sendMessage(
            @Body MessageModel message
    );

    @POST("Messages/shareLocation/")
    Observable<MessageModel> shareLocation(
            @Body LocationMessageModel message
    );

    /**
     * Shares its upload path with UserService's picture uploads. Each map key becomes a multipart
     * part name, so the caller builds every part, including the file.
     */
    @Multipart
    @POST("containers/sexonlyfilesbucket/upload")
    Observable<MessageModel> sendPicMessage(
            @PartMap Map<String, RequestBody> imageMessage
    );

    /**
     * Loads a thread by user ids; getMessages below loads by conversation id, and each uses its
     * own request model.
     */
    @POST("Messages/getMessagesByUserIDs/")
    Observable<MessagesResponseModel> getMessagesByUserId(
            @Body MessagesRequestModel request);

    /**
     * consumeSnap and deleteMessage both send a MessageIdModel body and differ only in path.
     */
    @POST("Messages/consumeSnap/")
    Observable<SearchResponseModel> consumeSnap(
            @Body MessageIdModel messageId
    );

    @POST("Messages/deleteMessage/")
    Observable<SearchResponseModel> deleteMessage(
            @Body MessageIdModel messageId
    );

    @POST("Messages/getMessagesByCID/")
    Observable<MessagesResponseModel> getMessages(
            @Body MessagesRequestModel2 request);
}
