/*
 * Lists users returned by a search, each with username, profile thumbnail and location name.
 * Tapping a row asks MainActivity to open that user's profile by id.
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

import sex.only.R;
import sex.only.activities.MainActivity;
import sex.only.mvp.models.UserModel;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    private ArrayList<UserModel> mUsers;
    private Activity mActivity;
    private Context mContext;

    public SearchAdapter(Activity act, ArrayList<UserModel> users) {
        mActivity = act;
        mContext = act.getApplicationContext();

        this.mUsers = users;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_user_search, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mUserName.setText(mUsers.get(position).getUsername());
        // The photo chain is called with no null checks, so every user must have a profile picture
        // with a thumbnail, and Uri.parse needs a non-null string.
        holder.mUserImage.setImageURI(Uri.parse(mUsers.get(position).getUserPhotos().getProfilePic().getThumb()));
        // getLocation is also used without a check, so each user needs a location.
        holder.mLocation.setText(mUsers.get(position).getLocation().getLocationName());

        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity instanceof MainActivity){
                    ((MainActivity) mActivity).addUserProfile(mUsers.get(position).getUserId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mUserName;
        TextView mLocation;
        SimpleDraweeView mUserImage;
        RelativeLayout mLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            mLayout = (RelativeLayout) itemView.findViewById(R.id.layout);
            mUserImage = (SimpleDraweeView) itemView.findViewById(R.id.user_image);
            mUserName = (TextView) itemView.findViewById(R.id.user_name);
            mLocation = (TextView) itemView.findViewById(R.id.location_text);
        }
    }
}
