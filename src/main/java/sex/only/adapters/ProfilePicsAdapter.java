/*
 * Shows a user's photos as square thumbnails, each a third of the screen width, loaded with
 * Fresco. A thumbnail that fails to load is replaced by the normal-size image. A tap opens the
 * image pager through MainActivity; in empty mode it first saves every normal-size URL with
 * SnappyCalls. In "me" mode rows also show a moderation overlay for unmoderated photos and offer
 * delete on long press. addItem and removeItem edit the list passed to the constructor and refresh
 * the whole adapter.
 */
package sex.only.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.ArrayList;

import sex.only.Constants.C;
import sex.only.DB.SnappyCalls;
import sex.only.R;
import sex.only.activities.MainActivity;
import sex.only.mvp.models.PicturesModel;

public class ProfilePicsAdapter extends RecyclerView.Adapter<ProfilePicsAdapter.ViewHolder> {

    private ArrayList<PicturesModel> mPhotos;
    private Activity mAct;
    private Context mContext;
    /**
     * One params object is shared by all rows; on a 1080px screen every frame becomes 360x360px.
     */
    LinearLayout.LayoutParams lp;
    /**
     * Empty mode saves URLs before opening the pager, and "me" enables moderation state and
     * deletion; the value is also forwarded to addViewpagerImages.
     */
    private String mode = "";

    public ProfilePicsAdapter(Activity activity, ArrayList<PicturesModel> photos, String mode) {
        mAct = activity;
        this.mContext = mAct.getApplicationContext();
        lp = new LinearLayout.LayoutParams(C.getScreenWidth()/3, C.getScreenWidth()/3);
        this.mode = mode;
        mPhotos = photos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_profile_image, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.frame.setLayoutParams(lp);

        // Only failure is handled: the thumbnail request is dropped and the normal-size URL is
        // loaded in its place.
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {

            @Override
            public void onFinalImageSet(
                    String id,
                    @Nullable ImageInfo imageInfo,
                    @Nullable Animatable anim) {}

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {}

            @Override
            public void onFailure(String id, Throwable throwable) {
                holder.mPic.setImageURI(Uri.parse(mPhotos.get(position).getNormal()));
                throwable.printStackTrace();
            }
        };

        Uri uri = Uri.parse(mPhotos.get(position).getThumb());
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(uri)
                .build();
        holder.mPic.setController(controller);

        holder.mPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAct instanceof MainActivity){
                    // In any non-empty mode nothing is saved before addViewpagerImages is called
                    // with the mode and position.
                    if (mode.isEmpty()) {
                        ArrayList<String> photos = new ArrayList<>();
                        for (PicturesModel mPhoto : mPhotos) {
                            photos.add(mPhoto.getNormal());
                        }
                        SnappyCalls.saveImageUrls(photos);
                    }
                    ((MainActivity) mAct).addViewpagerImages(mode, position);
                }
            }
        });

        // Outside "me" mode neither moderation visibility nor a long-press listener is set here.
        if (mode.equals("me")){

            if (mPhotos.get(position).isModerated()){
                holder.mModeration.setVisibility(View.GONE);
            }
            else {
                holder.mModeration.setVisibility(View.VISIBLE);
            }

            holder.mPic.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mAct instanceof MainActivity){
                        ((MainActivity) mAct).addDeleteImage(mPhotos.get(position).getId(), mPhotos.get(position).getThumb());
                    }

                    return true;
                }
            });
        }
    }

    public void addItem(PicturesModel model){
        // Inserts at the front, so every existing photo shifts down one position;
        // notifyDataSetChanged rebinds all rows so captured positions match again.
        mPhotos.add(0, model);
        notifyItemChanged(0);
        notifyDataSetChanged();
    }

    /**
     * Linear search for the first photo whose id equals id; i ends at its index, and with no match
     * the list is left unchanged.
     */
    public void removeItem(String id){
        boolean found = false;
        int i = 0;

        for (PicturesModel mPhoto : mPhotos) {
            if (mPhoto.getId().equals(id)) {
                found = true;
                break;
            }
            i++;
        }

        if (found){
            mPhotos.remove(i);
            notifyItemRemoved(i);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mPhotos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mPic;
        RelativeLayout mModeration;
        FrameLayout frame;

        public ViewHolder(View itemView) {
            super(itemView);

            mPic = (SimpleDraweeView) itemView.findViewById(R.id.user_image);
            mModeration = (RelativeLayout) itemView.findViewById(R.id.moderation_layout);
            frame = (FrameLayout) itemView.findViewById(R.id.frame);
        }
    }
}
