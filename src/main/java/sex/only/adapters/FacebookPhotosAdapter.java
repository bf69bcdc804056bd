/*
 * Shows photos from a list of URI strings in square cells a third of the screen wide and tracks
 * what the user selects in one of two modes. In "single" mode it keeps one index, clicked, and
 * behaves like a radio group. In "multiple" mode it keeps a list, mClicked, of entries from
 * mSources and toggles each tapped entry. Taps outline the tapped holder at once, and
 * onBindViewHolder redraws outlines from the stored state so recycled holders match. A
 * FacebookAlbumsFragment host is told to show or hide its choose button as the selection becomes
 * non-empty or empty, and it reads the result through getSelectedImage or getClicked.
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

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import sex.only.Constants.C;
import sex.only.L;
import sex.only.R;
import sex.only.fragments.MiddleRegister.FacebookAlbumsFragment;

public class FacebookPhotosAdapter extends RecyclerView.Adapter<FacebookPhotosAdapter.ViewHolder> {

    private Activity mActivity;
    private Context mContext;
    private ArrayList<String> mPhotos;
    /**
     * Multiple-mode selection: source strings in the order they were tapped, each present at most
     * once because a second tap removes it.
     */
    private ArrayList<String> mClicked;
    /**
     * Parallel to mPhotos: entry i belongs to photo i and is the value stored in mClicked. Only
     * the five-argument constructor sets it.
     */
    private ArrayList<String> mSources;
    /**
     * Single-mode selection index; -1 means nothing has been chosen yet.
     */
    private int clicked = -1;
    LinearLayout.LayoutParams lp;
    private Fragment mFrag;
    private String mode = "";

    public FacebookPhotosAdapter(Activity act, Fragment fragment, ArrayList<String> mPhotos, String mode) {
        mActivity = act;
        mContext = act.getApplicationContext();
        this.mPhotos = mPhotos;
        mFrag = fragment;
        this.mode = mode;
        mClicked = new ArrayList<>();
        lp = new LinearLayout.LayoutParams(C.getScreenWidth() / 3, C.getScreenWidth() / 3);
    }
    /**
     * Same as the other constructor, but also takes the source list that multiple mode reads.
     */
    public FacebookPhotosAdapter(Activity act, Fragment fragment, ArrayList<String> mPhotos,ArrayList<String> mSources, String mode) {
        mActivity = act;
        mContext = act.getApplicationContext();
        this.mPhotos = mPhotos;
        this.mSources=mSources;
        mFrag = fragment;
        this.mode = mode;
        mClicked = new ArrayList<>();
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

                // A mode other than "single" or "multiple" makes taps do nothing and leaves every
                // outline unset.
                if (mode.equals("single")){
                    if (clicked != position){
                        holder.mSelectionLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.blue_border));
                        // As with a radio group, the old row is rebound on a later pass, once
                        // clicked already points at the new position. The very first pick instead
                        // shows the choose button.
                        if (clicked != -1)
                            notifyItemChanged(clicked);
                        else
                            if (mFrag instanceof FacebookAlbumsFragment) {
                                ((FacebookAlbumsFragment) mFrag).showChooseButton();
                        }
                        clicked = position;
                    }
                }else if (mode.equals("multiple")){

                    // Toggle, for example: tapping photo 2 adds mSources entry 2 and outlines it.
                    // Tapping it again removes it, and if that empties the list the choose button
                    // is hidden.
                    if (!mClicked.contains(mSources.get(position))){
                        mClicked.add(mSources.get(position));
                        holder.mSelectionLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.blue_border));

                        if (mFrag instanceof FacebookAlbumsFragment)
                            ((FacebookAlbumsFragment) mFrag).showChooseButton();
                    }else {
                        mClicked.remove(mSources.get(position));
                        // Resource id 0 removes the background, the same effect
                        // setBackground(null) has in single mode.
                        holder.mSelectionLayout.setBackgroundResource(0);

                        if (mClicked.isEmpty())
                            if (mFrag instanceof FacebookAlbumsFragment)
                                ((FacebookAlbumsFragment) mFrag).hideChooseButton();

                    }
                }
            }
        });

        holder.mUserImage.setImageURI(Uri.parse(mPhotos.get(position)));
        L.d("jdoeFaceook","image is "+mPhotos.get(position));
        // Outlines are reapplied on every bind because holders are recycled and may carry another
        // photo's state.
        if (mode.equals("single")){
            if (clicked == position)
                holder.mSelectionLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.blue_border));
            else
                holder.mSelectionLayout.setBackground(null);

        }else if (mode.equals("multiple")){
            if (mClicked.contains(mSources.get(position)))
                holder.mSelectionLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.blue_border));
            else
                holder.mSelectionLayout.setBackgroundResource(0);
        }
    }

    /**
     * Only meaningful in single mode; multiple-mode choices come from getClicked.
     */
    public int getSelectedImage(){
        return clicked;
    }

    /**
     * Returns the live list, so the caller also sees taps made after this call.
     */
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
