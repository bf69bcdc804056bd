/*
 * Lists favorite users, each row with a thumbnail, username and location name. Each row has two
 * tappable controls, and both send the user id to a MainActivity host. The favorite icon calls
 * unfavorite on the activity's presenter, and the row itself opens the user's profile. With any
 * other host activity both taps do nothing.
 */
package sex.only.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import sex.only.R;
import sex.only.activities.MainActivity;
import sex.only.mvp.models.UserModel;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ViewHolder> {

    private Activity mActivity;
    private Context mContext;
    private ArrayList<UserModel> mUsers;

    public FavoriteAdapter(Activity act, ArrayList<UserModel> users) {
        mActivity = act;
        mContext = act.getApplicationContext();
        mUsers = users;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_favorite, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The thumbnail URI is read through the user's photos and profile picture models, and the
        // location name through the location model.
        holder.mUserImage.setImageURI(Uri.parse(mUsers.get(position).getUserPhotos().getProfilePic().getThumb()));
        holder.mLocation.setText(mUsers.get(position).getLocation().getLocationName());
        holder.mUsername.setText(mUsers.get(position).getUsername());

        // Unfavoriting goes through the activity's presenter by user id; this adapter leaves
        // mUsers unchanged.
        holder.mFavoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity instanceof MainActivity)
                    ((MainActivity) mActivity).getPresenter().unfavorite(mUsers.get(position).getUserId());
            }
        });
        // Same profile-opening path as the rows in ActionsAdapter, using the bind-time position.
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity instanceof MainActivity)
                    ((MainActivity) mActivity).addUserProfile(mUsers.get(position).getUserId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Root frame of the row, which receives the profile-opening listener.
         */
        FrameLayout mLayout;
        SimpleDraweeView mUserImage;
        ImageView mFavoriteIcon;
        TextView mUsername;
        TextView mLocation;

        public ViewHolder(View itemView) {
            super(itemView);
            mLayout = (FrameLayout)itemView.findViewById(R.id.layout);
            mUserImage = (SimpleDraweeView)itemView.findViewById(R.id.user_image);
            mFavoriteIcon = (ImageView)itemView.findViewById(R.id.favorite);
            mUsername = (TextView)itemView.findViewById(R.id.username);
            mLocation = (TextView)itemView.findViewById(R.id.location_text);

        }
    }
}
