/*
 * Binds users into rows sized to 65% of the screen width, and gives the first and last rows
 * margins so they too can sit in the middle of the screen. Touch handling works with MainFragment,
 * which tracks the centered position. Tapping an off-centre row centers it, tapping the centered
 * row opens that user's profile, and holding the centered row shows a blurred preview until the
 * finger lifts. The like button sends the like through MainActivity's presenter, plays an
 * animation and a short sound, then centers the next user.
 */
package sex.only.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

import sex.only.Constants.C;
import sex.only.Events.Events;
import sex.only.L;
import sex.only.R;
import sex.only.activities.MainActivity;
import sex.only.fragments.MainFragment;
import sex.only.mvp.models.UserModel;

public class MainListAdapter extends RecyclerView.Adapter<MainListAdapter.ViewHolder> {

	public class ViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout mLayout;
		TextView mUsername,mLocationText;
		SimpleDraweeView mImage;
		RelativeLayout mLike;
		FrameLayout mParentFrame;
		ImageView mLikeImage;
		LinearLayout mOnline;

		public ViewHolder(View v) {
			super(v);
			mLayout = (RelativeLayout) v.findViewById(R.id.layout);
			mImage = (SimpleDraweeView) v.findViewById(R.id.user_image);
			mParentFrame = (FrameLayout) v.findViewById(R.id.parent_layout);
			mLike = (RelativeLayout) v.findViewById(R.id.like_layout);
			mLikeImage = (ImageView) v.findViewById(R.id.like_button);
			mUsername = (TextView) v.findViewById(R.id.username);
			mLocationText = (TextView) v.findViewById(R.id.location_text);
			mOnline = (LinearLayout) v.findViewById(R.id.online_layout);
		}
	}

	private Context context;
	/**
	 * Expected to be a MainFragment; the fragment calls are made only after an instanceof check,
	 * or after a cast to that type.
	 */
	private Fragment mFrag;
	private Activity mActivity;
	private ArrayList<UserModel> mUsers;
	/**
	 * Player for the like sound, kept so the previous one can be released before the next like.
	 */
	private MediaPlayer mPlayer;

	public MainListAdapter(Activity context, Fragment frag, ArrayList<UserModel> users) {
		this.context = context.getApplicationContext();
		mFrag = frag;
		mActivity = context;
		mUsers = users;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent,
	                                     int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_main_list, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {

		// Stores the bound position as the row's tag; nothing in this adapter reads it back.
		holder.mLayout.setTag(position);
		// The width is written into the existing params before the margin math below, which reads
		// it back.
		holder.mParentFrame.getLayoutParams().width = (int) (C.getScreenWidth() * 0.65);

		// With a 1080 px screen the row is 702 wide, half is 351, and the left margin is 540 - 351
		// = 189, which puts the first row's centre at the screen centre.
		if (position == 0){
			int paddingDivInt = C.getScreenWidth()/2;
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.mLayout.getLayoutParams();
			int leftPadding = holder.mParentFrame.getLayoutParams().width / 2;
			layoutParams.leftMargin = paddingDivInt - leftPadding ;
			layoutParams.rightMargin = 0;
			holder.mLayout.setLayoutParams(layoutParams);
		}else if (position == mUsers.size()-1){
			int paddingDivInt = C.getScreenWidth()/2;
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.mLayout.getLayoutParams();
			int rightPadding = holder.mParentFrame.getLayoutParams().width / 2;
			layoutParams.rightMargin = paddingDivInt - rightPadding;
			layoutParams.leftMargin = 0;
			holder.mLayout.setLayoutParams(layoutParams);
		}else{
			// Middle rows reset both margins, since a recycled holder may still carry an edge
			// margin from an earlier bind.
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.mLayout.getLayoutParams();
			layoutParams.setMargins(0,0,0,0);
			holder.mLayout.setLayoutParams(layoutParams);
		}

		// The placeholder is chosen by the server gender key; any other value keeps the
		// placeholder from the holder's previous bind.
		switch (mUsers.get(position).getGender()){
			case C.TRANS_SERVER_KEY:
				holder.mImage.getHierarchy().setPlaceholderImage(R.drawable.trans_placeholder);
				break;
			case C.FEMALE_SERVER_KEY:
				holder.mImage.getHierarchy().setPlaceholderImage(R.drawable.female_placeholder);
				break;
			case C.COUPLE_SERVER_KEY:
				holder.mImage.getHierarchy().setPlaceholderImage(R.drawable.couple_placeholder);
				break;
			case C.MALE_SERVER_KEY:
				holder.mImage.getHierarchy().setPlaceholderImage(R.drawable.male_placeholder);
				break;
		}

		// The list shows the thumbnail; the long-press preview uses the normal-size picture.
		holder.mImage.setImageURI(Uri.parse(mUsers.get(position).getUserPhotos().getProfilePic().getThumb()));

		holder.mLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Only the centered row reacts. Scrolling is disabled so the preview stays tied to
				// this row. Returning false leaves the long press unhandled, so the click listener
				// can still run when the finger lifts.
				if ((isCentered(position))&&(mActivity instanceof MainActivity)){
					((MainFragment)mFrag).disableRecyclerScrollScroll();
					((MainActivity)mActivity).addPreviewBlur(mUsers.get(position).getUserPhotos().getProfilePic().getNormal());
				}
				return false;
			}
		});
		holder.mLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				L.d("tzanouTouch", "action is " + event.getAction());
				// On finger lift over the centered row this undoes the long-press state, and it
				// runs whether or not a long press happened; returning false lets clicks and long
				// presses still be delivered.
				if ((event.getAction() == MotionEvent.ACTION_UP) && (isCentered(position))){
					if (mActivity instanceof MainActivity){
						((MainActivity)mActivity).hidePreviewBlur();
						((MainFragment)mFrag).enableRecyclerScrollScroll();
					}
				}
				return false;
			}
		});
		holder.mLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mFrag instanceof MainFragment){
					// The first tap on a row centers it, and a tap on the already centered row
					// opens the profile.
					if (!isCentered(position)){
						((MainFragment)mFrag).setCenteredView(position);
					}else{
						((MainActivity)mActivity).addUserProfile(mUsers.get(position).getUserId());
					}
				}
			}
		});
		holder.mLike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mActivity instanceof MainActivity){

					// Users already marked as liked ignore the tap.
					if (!mUsers.get(position).isLiked()) {

						// The analytics payload records that the like came from this list.
						HashMap<String, String> payload = new HashMap<>();
						payload.put("from", "main");
						Events.action("action_like", payload);
						Events.likeEvent("main");
						((MainActivity) mActivity).getPresenter().like(mUsers.get(position).getUserId());
						holder.mLikeImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.like_icon_on));
						// position + 1 is passed so the next user is centered once the animation
						// ends.
						scaleAnimation(holder.mLike, position + 1);
					}
				}
			}
		});

		// The icon follows the model flag on every bind, so a recycled holder does not keep
		// another user's state.
		if (mUsers.get(position).isLiked()){
			holder.mLikeImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.like_icon_on));
		}else{
			holder.mLikeImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.like_icon_grey_off));
		}
		holder.mUsername.setText(mUsers.get(position).getUsername());
		// Produces text such as "Athens - 12 km" from the location name and the distance.
		holder.mLocationText.setText(mUsers.get(position).getLocation().getLocationName()+ " - "+ mUsers.get(position).getDistance()+" km");
		if (mUsers.get(position).isOnline()){
			holder.mOnline.setVisibility(View.VISIBLE);
		}else{
			holder.mOnline.setVisibility(View.GONE);
		}

	}

	private boolean isCentered(int pos){
		boolean retVal = false;
		// True only when the fragment is a MainFragment and its listener's last centered position
		// equals pos.
		if ((mFrag instanceof MainFragment) && ((MainFragment)mFrag).getListener().getLastCenteredViewPosition() == pos){
			retVal = true;
		}
		return retVal;
	}

	public void scaleAnimation(View v,final int pos){
		// Grows 1 to 1.1 over the first 200 ms, then the second part, starting at 200 ms, scales
		// 1.1 to 0.91; both pivot on the view's centre, and AnimationSet(true) makes them share
		// one interpolator.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1,(float)1.1,1,(float)1.1,
				Animation.RELATIVE_TO_SELF,(float)0.5,Animation.RELATIVE_TO_SELF,(float)0.5);
		scaleAnimation.setDuration(200);

		ScaleAnimation scaleAnimation2 = new ScaleAnimation((float)1.1,(float)0.91,(float)1.1,(float)0.91,
				Animation.RELATIVE_TO_SELF,(float)0.5,Animation.RELATIVE_TO_SELF,(float)0.5);
		scaleAnimation2.setDuration(200);
		scaleAnimation2.setStartOffset(200);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(scaleAnimation2);

		v.startAnimation(animationSet);

		// The sound starts together with the animation, not after it.
		playLike();

		// The listener is on the second part, which ends last.
		scaleAnimation2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// move on to the given item once the like animation is over
				if (mFrag instanceof MainFragment){
					// Liking the last user gives pos equal to the size, so nothing is centered.
					if (pos < mUsers.size()){
						((MainFragment)mFrag).setCenteredView(pos);
					}
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}
	public void playLike(){
		// prepare runs synchronously on the calling thread; any failure only prints the stack
		// trace, leaving no sound.
		try
		{
			// A new player is created on every like and replaces the one held in mPlayer, which is released.
			if (mPlayer != null)
				mPlayer.release();
			mPlayer = new MediaPlayer();
			AssetFileDescriptor descriptor = mActivity.getAssets().openFd("blop.mp3");
			mPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
			// The descriptor can be closed once setDataSource has been given its file descriptor,
			// offset and length.
			descriptor.close();

			mPlayer.prepare();
			mPlayer.setVolume(1f, 1f);
			mPlayer.start();
		}
		  catch (Exception e)
		  {
		    e.printStackTrace();
		   }
	}

	@Override
	public void onViewDetachedFromWindow(ViewHolder holder) {
		// Only defers to the superclass; no per-holder cleanup happens here or on recycling.
		super.onViewDetachedFromWindow(holder);
	}

	@Override
	public void onViewRecycled(ViewHolder holder) {
		super.onViewRecycled(holder);

	}

	@Override
	public int getItemCount() {
		return mUsers.size();
	}
}
