/*
 * Binds users to a horizontal strip of round avatars that drives a map. It tracks one selected row
 * by position (mSelected) and by the view showing it (mSelectedView): the selected row has no
 * padding and every other row has 10dp. Tapping a row shrinks the previous selection's padding
 * back, grows the new one and asks MapFragment to center on that position. Tapping the already
 * selected row also opens that user's profile through MainActivity. smoothScroolTo only records a
 * position, and the next bind of that position taps it in code.
 */
package sex.only.adapters;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import sex.only.Constants.C;
import sex.only.R;
import sex.only.activities.MainActivity;
import sex.only.fragments.MapFragment;
import sex.only.mvp.models.UserModel;

public class MapAdapter extends RecyclerView.Adapter<MapAdapter.ViewHolder> {

    /**
     * Position of the selected row, or -1 when nothing is selected; onBindViewHolder compares it
     * with each position to pick zero padding or 10dp.
     */
    private int mSelected = -1;
    /**
     * Pending position from smoothScroolTo, or -1; it is reset once that position has been bound
     * and clicked.
     */
    private int smoothScrollPosition = -1;
    /**
     * Layout currently drawn as selected, or null; it is tied to a recycled holder, so binding
     * that holder to another position clears it.
     */
    private View mSelectedView;

    private Activity mActivity;
    private Context mContext;
    private Fragment mFrag;

    private ArrayList<UserModel> mUsers;

    public MapAdapter(Activity act, Fragment frag, ArrayList<UserModel> users) {
        mActivity = act;
        // The application context is used for dp conversion and drawables, while the activity
        // itself is kept for the MainActivity cast.
        mContext = act.getApplicationContext();

        this.mUsers = users;
        this.mFrag = frag;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_map, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // With a 1080px-wide screen, the first row gets a 360px left margin and the last a 360px
        // right margin. With one item only the left margin applies. Middle rows are reset to zero
        // because recycled holders keep the margins of their last position.
        if (position == 0) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.mLayout.getLayoutParams();
            params.setMargins(C.getScreenWidth()/3, 0, 0, 0);
            holder.mLayout.setLayoutParams(params);
        }
        else if (position == mUsers.size() -1){
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.mLayout.getLayoutParams();
            params.setMargins(0, 0, C.getScreenWidth()/3, 0);
            holder.mLayout.setLayoutParams(params);
        }
        else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.mLayout.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            holder.mLayout.setLayoutParams(params);
        }

        // Clearing the image when there is no profile picture stops a recycled row from showing
        // the previous user; getUserPhotos itself must not be null.
        if (mUsers.get(position).getUserPhotos().getProfilePic() != null){
            holder.mImage.setImageURI(mUsers.get(position).getUserPhotos().getProfilePic().getThumb());
        }
        else {
            holder.mImage.setImageURI((String) null);
        }

        if (mSelected == position){
            mSelectedView = holder.mLayout;
            holder.mLayout.setPadding(0, 0, 0, 0);
        }
        else {
            int myPadding = C.dpToPx(10, mContext);
            // The recycled layout no longer shows the selected user, so the reference is dropped
            // and a later click does not collapse the wrong row.
            if (mSelectedView == holder.mLayout) {
                mSelectedView = null;
            }
            holder.mLayout.setPadding(myPadding, myPadding, myPadding, myPadding);
        }

        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old selection collapses before the new one expands, so two rows are not
                // shown as selected.
                if (mSelectedView != null){
                    animateColapse(mSelectedView);
                }

                // A first tap only selects a row; a tap on a row already selected opens the
                // profile.
                if (mSelected == position) {

                    if (mActivity instanceof MainActivity) {
                        ((MainActivity) mActivity).addUserProfile(mUsers.get(position).getUserId());
                    }
                }
                mSelected = position;

                animateExpand(holder.mLayout);

                if (mFrag instanceof MapFragment) {
                    ((MapFragment) mFrag).setCenter(position);
                }
            }
        });

        // A bind after smoothScroolTo(pos) runs the full click path (collapse, expand, center
        // map), and resetting to -1 keeps later rebinds from clicking again.
        if (smoothScrollPosition == position){
            holder.mLayout.callOnClick();
            smoothScrollPosition = -1;
        }

        if (mUsers.get(position).isOnline()){
            holder.mBackLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.circle_white_opacity_green_border));
        }
        else {
            holder.mBackLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.circle_white_opacity));
        }
    }

    /**
     * This only takes effect when onBindViewHolder next runs for pos.
     */
    public void smoothScroolTo(int pos){
        smoothScrollPosition = pos;
    }

    public void animateExpand(final View v) {

        // Animates all four paddings from 10dp down to 0 over 200ms, marking v as selected on
        // every frame.
        ValueAnimator va = ValueAnimator.ofInt(C.dpToPx(10, mContext), 0);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mSelectedView = v;

                v.setPadding((Integer) valueAnimator.getAnimatedValue(), (Integer) valueAnimator.getAnimatedValue(), (Integer) valueAnimator.getAnimatedValue(), (Integer) valueAnimator.getAnimatedValue());
            }
        });
        va.setDuration(200);
        va.start();
    }

    public void animateColapse(final View v) {

        // The reverse animation, from 0 up to 10dp, clearing mSelectedView on every frame.
        ValueAnimator va = ValueAnimator.ofInt(0, C.dpToPx(10, mContext));
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                v.setPadding((Integer) valueAnimator.getAnimatedValue(), (Integer) valueAnimator.getAnimatedValue(), (Integer) valueAnimator.getAnimatedValue(), (Integer) valueAnimator.getAnimatedValue());

                mSelectedView = null;
            }
        });
        va.setDuration(200);
        va.start();
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mLayout;
        RelativeLayout mBackLayout;
        SimpleDraweeView mImage;

        public ViewHolder(View itemView) {
            super(itemView);

            // Child views are looked up once per inflated row rather than on every bind.
            mLayout = (LinearLayout) itemView.findViewById(R.id.layout);
            mImage = (SimpleDraweeView) itemView.findViewById(R.id.user_image);
            mBackLayout = (RelativeLayout) itemView.findViewById(R.id.back_layout);
        }
    }
}
