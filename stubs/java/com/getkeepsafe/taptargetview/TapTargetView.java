/*
 * Stand-in for TapTargetView (com.getkeepsafe, served only as an AndroidX build): a tutorial step
 * laid over the whole activity. It dims the screen around a circle on the target view and shows
 * the title and description; a tap on it is a tap on the target (Listener.onTargetClick), except,
 * for a cancelable target, a touch outside the circle, which dismisses the step.
 */
package com.getkeepsafe.taptargetview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Draws and handles one tutorial step over the activity's decor view, where showFor adds it at
 * full size, sizing nothing beyond that. dispatchTouchEvent records each touch-down point, and
 * onTap, reached from the click listener shared with both text views, measures that point against
 * the target's centre, recomputed from window locations, then clears it.
 */
public class TapTargetView extends FrameLayout {

    private final TapTarget mTarget;
    private final Listener mListener;
    private final Paint mDimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTargetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mDimPath = new Path();
    private final int[] mTargetLocation = new int[2];
    private final int[] mOwnLocation = new int[2];
    private float mTouchX = -1, mTouchY = -1;

    public static TapTargetView showFor(Activity activity, TapTarget target, Listener listener) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        TapTargetView view = new TapTargetView(activity, target, listener, decor.getHeight());
        decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    private TapTargetView(Context context, TapTarget target, Listener listener, int screenHeight) {
        super(context);
        mTarget = target;
        mListener = listener;
        setWillNotDraw(false);
        mDimPaint.setColor(Color.argb(0xDD, 0x21, 0x21, 0x21));
        mTargetPaint.setColor(Color.WHITE);

        OnClickListener onClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTap();
            }
        };
        setOnClickListener(onClick);

        // The text goes in the half of the screen that the target is not in.
        int[] location = new int[2];
        target.mView.getLocationInWindow(location);
        boolean targetOnTop = location[1] + target.mView.getHeight() / 2 < screenHeight / 2;
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(24);
        texts.setPadding(padding, padding, padding, padding);
        texts.addView(text(context, target.mTitle, 20, onClick));
        if (!TextUtils.isEmpty(target.mDescription)) {
            texts.addView(text(context, target.mDescription, 16, onClick));
        }
        addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                targetOnTop ? Gravity.BOTTOM : Gravity.TOP));
    }

    /**
     * This stub removes the view at once and ignores tappedTarget, while the library animates the
     * dismissal and passes the flag on to its listener's onTargetDismissed.
     */
    public void dismiss(boolean tappedTarget) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchX = event.getX();
            mTouchY = event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = dp(mTarget.mTargetRadius);
        float cx = targetCenterX(), cy = targetCenterY();
        mDimPath.reset();
        mDimPath.setFillType(Path.FillType.EVEN_ODD);
        mDimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mDimPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.drawPath(mDimPath, mDimPaint);
        if (mTarget.mTransparentTarget) {
            mTargetPaint.setStyle(Paint.Style.STROKE);
            mTargetPaint.setStrokeWidth(dp(2));
        } else {
            mTargetPaint.setStyle(Paint.Style.FILL);
        }
        canvas.drawCircle(cx, cy, radius, mTargetPaint);
    }

    private void onTap() {
        boolean touched = mTouchX >= 0;
        boolean outside = touched && Math.hypot(mTouchX - targetCenterX(), mTouchY - targetCenterY())
                > dp(mTarget.mTargetRadius);
        mTouchX = mTouchY = -1;
        if (outside && mTarget.mCancelable) {
            dismiss(false);
        } else if (!outside) {
            mListener.onTargetClick(this);
        }
    }

    private float targetCenterX() {
        mTarget.mView.getLocationInWindow(mTargetLocation);
        getLocationInWindow(mOwnLocation);
        return mTargetLocation[0] - mOwnLocation[0] + mTarget.mView.getWidth() / 2f;
    }

    private float targetCenterY() {
        mTarget.mView.getLocationInWindow(mTargetLocation);
        getLocationInWindow(mOwnLocation);
        return mTargetLocation[1] - mOwnLocation[1] + mTarget.mView.getHeight() / 2f;
    }

    private TextView text(Context context, CharSequence text, int sp, OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setOnClickListener(onClick);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public static class Listener {

        /**
         * A tap on the target; dismisses the step.
         */
        public void onTargetClick(TapTargetView view) {
            view.dismiss(true);
        }
    }
}
