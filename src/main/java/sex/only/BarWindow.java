/*
 * Builds a small popup menu whose layout depends on the mode passed in: my profile, another user's
 * profile, or my images. For another user's profile it keeps the block label so callers can switch
 * it between block and unblock as the state changes. A circular reveal helper grows the popup from
 * the centre of its anchor view.
 */
package sex.only;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;

import sex.only.Constants.C;

public class BarWindow extends RelativePopupWindow{
    private int mode;
    /**
     * Non-null only in MODE_USER_PROFILE, because only that layout is searched for
     * R.id.block_text.
     */
    private TextView mBlockText; //because pressing it changes from block to unblock

    public BarWindow(Context context, int mode) {
        this.mode=mode;
        // A mode that matches none of the three branches leaves the popup without a content view.
        if(mode==C.MODE_MY_PROFILE) {
            setContentView(LayoutInflater.from(context).inflate(R.layout.popup_my_profile, null));
        }else if(mode==C.MODE_USER_PROFILE) {
            setContentView(LayoutInflater.from(context).inflate(R.layout.popup_user_profile, null));
            mBlockText=(TextView)getContentView().findViewById(R.id.block_text);
        }else if(mode==C.MODE_MY_IMAGES) {
            setContentView(LayoutInflater.from(context).inflate(R.layout.popup_my_images, null));
        }
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, together with a non-null background, let a tap outside
        // close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Style 0 turns off the window's default enter and exit animation on Lollipop and
            // later.
            setAnimationStyle(0);
        }
    }

    /**
     * Shows "unblock" once the user is blocked. In the other modes this does nothing because
     * mBlockText is null.
     */
    public void setIsBlocked() {
        if(mBlockText!=null)
            mBlockText.setText(R.string.unblock);
    }

    public void setUnblocked() {
        if(mBlockText!=null)
            mBlockText.setText(R.string.block);
    }


    @Override
    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y) {
        super.showOnAnchor(anchor, vertPos, horizPos, x, y);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void circularReveal(@NonNull final View anchor) {
        final View contentView = getContentView();
        // Posted so the positions are read after the content view is attached and laid out.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                int[] wrapperPosArr = new int[2];
                int[] anchorPosArr = new int[2];
                contentView.getLocationOnScreen(wrapperPosArr);
                anchor.getLocationOnScreen(anchorPosArr);
                // The reveal centre is the anchor's midpoint, expressed relative to the popup's
                // own top-left corner.
                int cx = anchorPosArr[0] - wrapperPosArr[0] + anchor.getWidth() / 2;
                int cy = anchorPosArr[1] - wrapperPosArr[1] + anchor.getHeight() / 2;

                contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int dx = Math.max(cx, contentView.getMeasuredWidth() - cx);
                int dy = Math.max(cy, contentView.getMeasuredHeight() - cy);
                // The radius reaches the farthest corner. With content 300x200 and a centre at
                // (50,20), dx=250 and dy=180, so the radius is about 308.
                float finalRadius = (float) Math.hypot(dx, dy);

                Animator animator = ViewAnimationUtils.createCircularReveal(contentView, cx, cy, 0, finalRadius);
                animator.setDuration(500);
                animator.start();
            }
        });
    }
}
