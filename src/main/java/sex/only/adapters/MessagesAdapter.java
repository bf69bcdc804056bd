/*
 * Lists conversations, inflating one row layout for read and another for unread, as chosen by
 * getItemViewType. Each bind attaches listeners that capture that row's ConversationModel. A tap
 * asks MainActivity to open messages with that user, and a long press asks it to confirm deleting
 * the conversation by id. Each row's online dot is green or translucent, and its time comes from
 * C.getDateForMessages.
 */
package sex.only.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import sex.only.Constants.C;
import sex.only.R;
import sex.only.activities.MainActivity;
import sex.only.mvp.models.ConversationModel;

public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.ViewHolder> {
    private ArrayList<ConversationModel> mConversations;
    private Activity mActivity;
    private Context mContext;

    public MessagesAdapter(Activity act,ArrayList<ConversationModel> conversations ) {
        mActivity = act;
        mContext = mActivity.getApplicationContext();
        this.mConversations = conversations;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // viewType comes from getItemViewType: 0 means read, and any other value gets the unread
        // layout.
        if (viewType == 0){
             itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_conversation_read, parent, false);
        }
        else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_conversation_unread, parent, false);
        }
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ConversationModel conv = mConversations.get(position);

        // The listener is replaced on every bind, so a recycled row always acts on the
        // conversation it currently shows.
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity instanceof MainActivity){
                    ((MainActivity) mActivity).addSubMessages(conv.getUserId(), conv.getUsername());
                }
            }
        });

        holder.mLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (mActivity instanceof MainActivity){
                    ((MainActivity) mActivity).addDeleteItem("deleteConversation", conv.getConversationId());
                }
                // Returning true consumes the long press, so the tap handler does not also fire.
                return true;
            }
        });

        holder.mUserName.setText(conv.getUsername());
        holder.mPreview.setText(conv.getPreview());
        // Uri.parse rejects a null string, so every conversation needs a thumbnail.
        holder.mUserImage.setImageURI(Uri.parse(conv.getThumbnail()));
        // The date is a numeric string parsed as a long; non-numeric text throws
        // NumberFormatException. A null or empty date clears the time text.
        if (conv.getDate() != null && !conv.getDate().isEmpty()){
            String date = C.getDateForMessages(Long.valueOf(conv.getDate()));
            holder.mTime.setText(date);
        } else {
            holder.mTime.setText("");
        }

        // The online dot is green when the user is online; otherwise it uses the translucent
        // circle, so recycled rows never keep a stale colour.
        if (conv.isOnline()){
            holder.mCircle.setBackground(ContextCompat.getDrawable(mContext, R.drawable.circle_green));
        }
        else {
            holder.mCircle.setBackground(ContextCompat.getDrawable(mContext, R.drawable.circle_white_opacity));
        }
    }

    @Override
    public int getItemCount() {
        return mConversations.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Read conversations map to view type 0 and unread ones to 1; onCreateViewHolder relies on
        // these values.
        if (mConversations.get(position).isRead()){
            return 0;
        }
        else {
            return 1;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mPreview;
        TextView mUserName;
        TextView mTime;
        SimpleDraweeView mUserImage;
        RelativeLayout mLayout;
        View mCircle;

        public ViewHolder(View itemView) {
            super(itemView);

            mLayout = (RelativeLayout) itemView.findViewById(R.id.layout);
            mUserImage = (SimpleDraweeView) itemView.findViewById(R.id.user_image);
            mPreview = (TextView) itemView.findViewById(R.id.message_preview);
            mUserName = (TextView) itemView.findViewById(R.id.user_name);
            mTime = (TextView) itemView.findViewById(R.id.time_text);
            mCircle = itemView.findViewById(R.id.circle);
        }
    }
}
