/*
 * Shows a list of ActionModel entries, one row per entry, each with the other user's thumbnail,
 * name, location, an action label and a formatted date. getItemViewType picks a type per row from
 * isNew. onCreateViewHolder inflates the matching row layout for that type, and onBindViewHolder
 * fills the views the ViewHolder looked up once. Tapping a row asks the host activity to open that
 * user's profile, but only when the host is a MainActivity.
 */
package sex.only.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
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
import sex.only.mvp.models.ActionModel;

public class ActionsAdapter extends RecyclerView.Adapter<ActionsAdapter.ViewHolder> {

    private Activity mActivity;
    private Context mContext;
    /**
     * Kept by reference, so changes the caller makes to this list appear once the caller notifies
     * the adapter.
     */
    private ArrayList<ActionModel> mUsers;

    public ActionsAdapter(Activity act, ArrayList<ActionModel> users) {
        mActivity = act;
        mContext = act.getApplicationContext();
        mUsers = users;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolder holder;

        // The type comes from getItemViewType: 1 means a new item and gets the unread layout,
        // while 0 and any other value fall back to the read layout.
        switch (viewType){
            case 0:
                holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_action_read, parent, false));
                break;
            case 1:
                holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_action_unread, parent, false));
                break;
            default:
                holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_action_read, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.mUserImage.setImageURI(Uri.parse(mUsers.get(position).getUserPhotos().getProfilePic().getThumb()));
        holder.mUserName.setText(mUsers.get(position).getUsername());
        holder.mUserLocation.setText(mUsers.get(position).getLocation().getLocationName());
        // Spy wins over like, so an item with both flags shows the viewed-profile text. With
        // neither flag the label is cleared, so a recycled row does not keep an older label.
        if (mUsers.get(position).isSpy())
            holder.mActionText.setText(R.string.viewed_profile_text);
        else if(mUsers.get(position).isLike())
            holder.mActionText.setText(R.string.like_action_text);
        else
            holder.mActionText.setText("");

        // The stored date goes through Long.valueOf before C.getDateForMessages turns it into the
        // displayed text.
        holder.mDate.setText(C.getDateForMessages(Long.valueOf(mUsers.get(position).getDate())));

        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up by the position captured at bind time. With any host other
                // than MainActivity the tap does nothing.
                if (mActivity instanceof MainActivity)
                    ((MainActivity) mActivity).addUserProfile(mUsers.get(position).getUserId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, isNew true gives 1 (unread layout) and false gives 0 (read layout).
        return mUsers.get(position).isNew() ? 1 : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView mUserImage;
        TextView mUserName;
        TextView mUserLocation;
        TextView mActionText;
        TextView mDate;
        /**
         * Clickable root of the row, which receives the profile-opening listener.
         */
        private RelativeLayout mLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mUserImage = (SimpleDraweeView) itemView.findViewById(R.id.user_image);
            mUserName = (TextView) itemView.findViewById(R.id.user_name);
            mUserLocation = (TextView) itemView.findViewById(R.id.user_location);
            mActionText = (TextView) itemView.findViewById(R.id.action_text);
            mDate = (TextView) itemView.findViewById(R.id.time_text);
            mLayout = (RelativeLayout) itemView.findViewById(R.id.layout);
        }
    }
}
