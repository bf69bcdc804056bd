/*
 * Lists photo albums, each row showing the album name and a preview picture loaded from its URI
 * string. A tap on a row passes that album's id to the host fragment's getAlbum, but only when the
 * host is a FacebookAlbumsFragment. With any other fragment the tap does nothing.
 */
package sex.only.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import sex.only.R;
import sex.only.fragments.MiddleRegister.FacebookAlbumsFragment;
import sex.only.mvp.models.FacebookAlbumModel;

public class FacebookAlbumAdapter extends RecyclerView.Adapter<FacebookAlbumAdapter.ViewHolder> {

    private Activity mActivity;
    private ArrayList<FacebookAlbumModel> mAlbums;
    private Context mContext;
    private Fragment mFrag;

    /**
     * Keeps the application context and the album list by reference; the fragment is the target of
     * row taps.
     */
    public FacebookAlbumAdapter(Activity act, Fragment frag, ArrayList<FacebookAlbumModel> albums) {
        mActivity = act;
        mContext = act.getApplicationContext();
        mAlbums = albums;
        mFrag = frag;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_facebook_album, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.mName.setText(mAlbums.get(position).getName());
        holder.mPreview.setImageURI(Uri.parse(mAlbums.get(position).getPicture()));

        // The listener captures the bind-time position and reads the album from mAlbums when the
        // row is tapped.
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFrag instanceof FacebookAlbumsFragment)
                    ((FacebookAlbumsFragment) mFrag).getAlbum(mAlbums.get(position).getId());

            }
        });

    }

    @Override
    public int getItemCount() {
        return mAlbums.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mLayout;
        TextView mName;
        SimpleDraweeView mPreview;

        public ViewHolder(View itemView) {
            super(itemView);
            // Row root that receives the click listener.
            mLayout = (LinearLayout)itemView.findViewById(R.id.layout);
            mName = (TextView)itemView.findViewById(R.id.album_title);
            mPreview = (SimpleDraweeView)itemView.findViewById(R.id.preview);
        }
    }
}
