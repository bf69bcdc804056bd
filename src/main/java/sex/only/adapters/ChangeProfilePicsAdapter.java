/*
 * Shows the user's own pictures in square cells a third of the screen wide and lets the user pick
 * one moderated picture as the profile picture. The selection is a single index, clicked, which
 * starts at -1. A tap on a moderated picture outlines it, asks the previously selected row to
 * rebind so its outline clears, and stores the new index. The first pick tells a
 * ChangeProfilePicFragment host to show its set button, and the host reads the choice back through
 * getSelectedImage.
 */
package sex.only.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import sex.only.Constants.C;
import sex.only.R;
import sex.only.fragments.ChangeProfilePicFragment;
import sex.only.mvp.models.PicturesModel;

public class ChangeProfilePicsAdapter extends RecyclerView.Adapter<ChangeProfilePicsAdapter.ViewHolder> {

    private Activity mActivity;
    private Context mContext;
    private ArrayList<PicturesModel> mPhotos;
    private ArrayList<String> mClicked;
    /**
     * Index of the selected picture, or -1 while nothing is picked. onBindViewHolder compares each
     * position with it to draw or clear the outline.
     */
    private int clicked = -1;
    LinearLayout.LayoutParams lp;
    private Fragment mFrag;
    private String mode = "";

    public ChangeProfilePicsAdapter(Activity act, Fragment fragment, ArrayList<PicturesModel> mPhotos) {
        mActivity = act;
        mContext = act.getApplicationContext();
        this.mPhotos = mPhotos;
        mFrag = fragment;
        mClicked = new ArrayList<>();
        // Square cells a third of the screen width; on a 1080-pixel-wide screen each cell is 360
        // by 360, and integer division drops any remainder (1081 also gives 360).
        lp = new LinearLayout.LayoutParams(C.getScreenWidth() / 3, C.getScreenWidth() / 3);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_facebook_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.mFrame.setLayoutParams(lp);
        holder.mFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unmoderated pictures cannot be selected: the tap only shows a short toast and
                // the selection stays as it was.
                if (!mPhotos.get(position).isModerated())
                    Toast.makeText(mContext, R.string.unmoderated_image_error, Toast.LENGTH_SHORT).show();
                else {
                    // Tapping the already selected picture again does nothing, so a selection can
                    // be moved but never cleared.
                    if (clicked != position){
                        holder.mSelectionLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.blue_border));
                        // The rebind of the old row happens on a later layout pass, after clicked
                        // has been set below, so that row then draws without the outline.
                        if (clicked != -1)
                            notifyItemChanged(clicked);
                        else{
                            //first selection: reveal the set button
                            if (mFrag instanceof ChangeProfilePicFragment)
                                ((ChangeProfilePicFragment) mFrag).showSetButton();
                        }
                        clicked = position;
                    }
                }
            }
        });

        holder.mUserImage.setImageURI(Uri.parse(mPhotos.get(position).getThumb()));
        // Set or cleared on every bind because holders are recycled; without the else branch a
        // reused holder would keep another picture's outline.
        if (clicked == position)
            holder.mSelectionLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.blue_border));
        else
            holder.mSelectionLayout.setBackground(null);
    }

    /**
     * Index into the list given to the constructor, or -1 if nothing has been chosen.
     */
    public int getSelectedImage(){
        return clicked;
    }

    public ArrayList<String> getClicked() {
        return mClicked;
    }

    @Override
    public int getItemCount() {
        return mPhotos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mLayout;
        FrameLayout mFrame;
        SimpleDraweeView mUserImage;
        View mSelectionLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mLayout = (LinearLayout)itemView.findViewById(R.id.layout);
            mFrame = (FrameLayout)itemView.findViewById(R.id.frame);
            mUserImage = (SimpleDraweeView)itemView.findViewById(R.id.facebook_photo);
            mSelectionLayout = itemView.findViewById(R.id.selection_layout);
        }
    }
}
