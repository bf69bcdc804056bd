/*
 * Keeps a linear RecyclerView snapped so that one item sits on a pivot line, and in C.MAIN_MODE it
 * highlights that item. When scrolling comes to rest after a drag or settle, onScrollStateChanged
 * calls findCenterView to pick the visible child nearest the pivot, then smooth-scrolls by the gap
 * between them. In main mode it also scales that child up and fades in two inner layouts, and it
 * remembers the child in lastchangedView. The next drag or settle shrinks and fades out the
 * remembered child. mAutoSet links the two phases, so each drag or settle allows at most one
 * centering pass.
 */
package sex.only.listeners;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import sex.only.Constants.C;
import sex.only.R;

@SuppressWarnings("unused")
public class CenterLockListener extends RecyclerView.OnScrollListener {

    /**
     * A pivot of 0 means "not set yet". It is then filled on the first scroll state change from
     * the list's own size, and after that it never changes.
     */
    private int mCenterPivot;
    /**
     * Starts true, so an idle event before any drag or settle never centers anything. It is
     * cleared when a drag or settle begins and set again after one centering pass.
     */
    private boolean mAutoSet = true;
    /**
     * The item that was last enlarged. The next drag or settle shrinks it and clears it, and its
     * tag is the value getLastCenteredViewPosition returns.
     */
    private View lastchangedView;
    private boolean animate = false;
    private boolean SmoothScrollAnimate = false;
    private int heightAnimation;
    private int widhtAnimation;
    /**
     * Animations run only when this equals C.MAIN_MODE. It defaults to an empty string rather than
     * null because equals is called on it directly.
     */
    private String mode = "";
    private Context mContext;

    public CenterLockListener(int centerPivot) {
        mCenterPivot = centerPivot;
    }

    /**
     * mode must not be null, since mode.equals is called on it here and again in
     * onScrollStateChanged.
     */
    public CenterLockListener(int centerPivot,String mode) {
        this.mode = mode;
        mCenterPivot = centerPivot;
        if(mode.equals(C.MAIN_MODE)) {
            animate = true;
        }
    }

    /**
     * The animations themselves test mode, not this flag. So true takes effect by setting mode to
     * C.MAIN_MODE, and false leaves mode empty, which means no animation.
     */
    public CenterLockListener(int centerPivot,boolean animate) {

        this.animate = animate;
        mCenterPivot = centerPivot;
        if (animate) {
            mode = C.MAIN_MODE;
        }
    }

    public void setWidhtHeightAnimation(int widht,int height) {
        heightAnimation = height;
        widhtAnimation = widht;
    }

    @Override
    public void onScrollStateChanged(RecyclerView rv, int newState) {
        super.onScrollStateChanged(rv, newState);
        // The cast requires a LinearLayoutManager or a subclass of it; any other layout manager
        // throws ClassCastException here.
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();

        //Simple way to get the center
        if (mCenterPivot == 0) mCenterPivot = lm.getOrientation() == LinearLayoutManager.HORIZONTAL ?
                rv.getWidth() / 2 : rv.getHeight() / 2;

        // Runs only on the first idle after a drag or settle cleared mAutoSet. If no child lies
        // near the pivot, the method returns early and mAutoSet stays false.
        if (!mAutoSet && newState == RecyclerView.SCROLL_STATE_IDLE) {

            View view = findCenterView(lm);
            if (view == null) return;

            //Get the center of the view
            int viewCenter = lm.getOrientation() == LinearLayoutManager.HORIZONTAL ?
                    (view.getLeft() + view.getRight()) / 2 : (view.getTop() + view.getBottom()) / 2;
            //Center Lock logic basically
            int scrollNeeded = viewCenter - mCenterPivot;

            //Always smooth scroll
            if (lm.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                // A positive amount moves the content toward the start. For example, with a pivot
                // of 540 and a child spanning 600..1000, the center is 800, so the list scrolls by
                // 260 and the child's center lands on 540.
                rv.smoothScrollBy(scrollNeeded, 0);
            } else {
                rv.smoothScrollBy(0, scrollNeeded);
            }
            // The highlight runs in the same pass as the scroll, so it animates while the item
            // slides onto the pivot.
            if(mode.equals(C.MAIN_MODE)) {
                View layout = view.findViewById(R.id.parent_layout);
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(layout,"scaleX",1.1f);
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(layout,"scaleY",1.1f);
                ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view.findViewById(R.id.like_layout),"alpha",0.0f,1.0f);
                ObjectAnimator animatorAlphaO = ObjectAnimator.ofFloat(view.findViewById(R.id.name_layout),"alpha",0.0f,1.0f);


                animatorAlpha.setInterpolator(new FastOutSlowInInterpolator());
                animatorX.setInterpolator(new FastOutSlowInInterpolator());
                animatorY.setInterpolator(new FastOutSlowInInterpolator());
                animatorAlphaO.setInterpolator(new FastOutSlowInInterpolator());

                animatorX.setDuration(400);
                animatorY.setDuration(400);
                animatorAlpha.setDuration(400);
                animatorAlphaO.setDuration(400);

                AnimatorSet animatorSetXY = new AnimatorSet();
                animatorSetXY.playTogether(animatorX, animatorY,animatorAlpha,animatorAlphaO);
                animatorSetXY.start();
                // The visibility changes run after the fades start. Because each fade begins at
                // alpha 0, the layouts appear gradually instead of popping in.
                view.findViewById(R.id.like_layout).setVisibility(View.VISIBLE);
                view.findViewById(R.id.name_layout).setVisibility(View.VISIBLE);

                lastchangedView = view;
            }


            // Blocks further idle events from re-centering or re-highlighting until the next drag
            // or settle.
            mAutoSet = true;
        }

        // Each drag or settle re-arms centering. The previous highlight, if any, is undone: alpha
        // is animated back to 0, but the inner layouts stay VISIBLE.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_DRAGGING) {


            if(lastchangedView != null) {
                if(mode.equals(C.MAIN_MODE)) {
                    View layout = lastchangedView.findViewById(R.id.parent_layout);
                    ObjectAnimator animatorX = ObjectAnimator.ofFloat(layout,"scaleX",0.99f);
                    ObjectAnimator animatorY = ObjectAnimator.ofFloat(layout,"scaleY",0.99f);
                    ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(lastchangedView.findViewById(R.id.like_layout),"alpha",1.0f,0.0f);
                    ObjectAnimator animatorAlphaO = ObjectAnimator.ofFloat(lastchangedView.findViewById(R.id.name_layout),"alpha",1.0f,0.0f);


                    animatorAlpha.setInterpolator(new FastOutSlowInInterpolator());
                    animatorX.setInterpolator(new FastOutSlowInInterpolator());
                    animatorY.setInterpolator(new FastOutSlowInInterpolator());
                    animatorAlphaO.setInterpolator(new FastOutSlowInInterpolator());

                    animatorX.setDuration(400);
                    animatorY.setDuration(400);
                    animatorAlpha.setDuration(400);
                    animatorAlphaO.setDuration(400);

                    AnimatorSet animatorSetXY = new AnimatorSet();
                    animatorSetXY.playTogether(animatorX, animatorY,animatorAlpha,animatorAlphaO);
                    animatorSetXY.start();

                }
                // The reference is cleared whatever the mode, so the shrink runs at most once per
                // highlighted item.
                lastchangedView = null;
            }
            mAutoSet = false;
        }


    }
    /**
     * Scales the given view's parent_layout, as the next drag shrinks it, and fades in only
     * like_layout. It becomes the view that the next drag shrinks.
     */
    public void expandAnimateView(View view) {

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view.findViewById(R.id.parent_layout),"scaleX",1.1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view.findViewById(R.id.parent_layout),"scaleY",1.1f);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view.findViewById(R.id.like_layout),"alpha",0.0f,1.0f);


        animatorAlpha.setInterpolator(new FastOutSlowInInterpolator());
        animatorX.setInterpolator(new FastOutSlowInInterpolator());
        animatorY.setInterpolator(new FastOutSlowInInterpolator());

        animatorX.setDuration(400);
        animatorY.setDuration(400);
        animatorAlpha.setDuration(400);

        AnimatorSet animatorSetXY = new AnimatorSet();
        animatorSetXY.playTogether(animatorX, animatorY,animatorAlpha);
        animatorSetXY.start();
        view.findViewById(R.id.like_layout).setVisibility(View.VISIBLE);

        // The next drag or settle shrinks this view only in C.MAIN_MODE. In any other mode it just
        // drops the reference.
        lastchangedView = view;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

    }

    /**
     * Does nothing if the item at position is not laid out. mCenterPivot is filled only on a
     * scroll state change, so if this is called earlier with a pivot of 0, the item's center lines
     * up with the start edge.
     */
    public void setCenteredView(RecyclerView rv, int position) {
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        View view = lm.findViewByPosition(position);
        if (view != null) {
            //Get the center of the view
            int viewCenter = lm.getOrientation() == LinearLayoutManager.HORIZONTAL ?
                    (view.getLeft() + view.getRight()) / 2 : (view.getTop() + view.getBottom()) / 2;
            //Center Lock logic basically
            int scrollNeeded = viewCenter - mCenterPivot;

            //Always smooth scroll
            if (lm.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                rv.smoothScrollBy(scrollNeeded, 0);
            } else {
                rv.smoothScrollBy(0, scrollNeeded);
            }

        }
    }

    /**
     * Returns null when no visible position yields a view. The first non-null view found is always
     * accepted, because minDistance starts at 0 and the first-position test lets it through.
     */
    private View findCenterView(LinearLayoutManager lm) {
        int minDistance = 0;
        View returnView = null;
        boolean stop = true;
        for (int i = lm.findFirstVisibleItemPosition(); i <= lm.findLastVisibleItemPosition() && stop; i++) {
            View v = lm.findViewByPosition(i);
            if (v != null) {
                int center = lm.getOrientation() == LinearLayoutManager.HORIZONTAL ?
                        (v.getLeft() + v.getRight()) / 2 : (v.getTop() + v.getBottom()) / 2;
                int difference = Math.abs(mCenterPivot - center);
                //If the difference start to differ stop and return the last found view
                if (difference > minDistance && i != lm.findFirstVisibleItemPosition()) {
                    stop = false;
                } else {
                    minDistance = difference;
                    returnView = v;
                }
            }
        }


        return returnView;
    }
    public int getLastCenteredViewPosition() {


        // The item views' tags must hold Integer positions. A tag of another type throws
        // ClassCastException, and a null tag fails when unboxed.
        return lastchangedView != null ?  (int)lastchangedView.getTag() : -1;

    }


}
