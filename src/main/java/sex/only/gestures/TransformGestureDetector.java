package sex.only.gestures;

import android.view.MotionEvent;

/**
 * Turns one- and two-finger touches into a translation and a scale. Each gesture is measured from
 * where it began: the centre of the fingers then is the pivot, the centre's movement is the
 * translation and the change of the distance between two fingers is the scale. When a finger is
 * added or lifted the gesture restarts from the fingers' current places, so the listener keeps
 * what it applied so far and begins anew.
 */
public class TransformGestureDetector {

    /** Told when a gesture begins, changes and ends. */
    public interface Listener {
        void onGestureBegin(TransformGestureDetector detector);

        void onGestureUpdate(TransformGestureDetector detector);

        void onGestureEnd(TransformGestureDetector detector);
    }

    private static final int MAX_POINTERS = 2;

    private Listener mListener;
    private boolean mGestureInProgress;
    private int mPointerCount;
    private final int[] mIds = new int[MAX_POINTERS];
    private final float[] mStartX = new float[MAX_POINTERS];
    private final float[] mStartY = new float[MAX_POINTERS];
    private final float[] mCurrentX = new float[MAX_POINTERS];
    private final float[] mCurrentY = new float[MAX_POINTERS];

    public static TransformGestureDetector newInstance() {
        return new TransformGestureDetector();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /** Ends the gesture in progress, if any, and forgets the fingers. */
    public void reset() {
        boolean wasInProgress = mGestureInProgress;
        mGestureInProgress = false;
        mPointerCount = 0;
        if (wasInProgress && mListener != null) {
            mListener.onGestureEnd(this);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                stopGesture();
                trackPointers(event);
                startGesture();
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < mPointerCount; i++) {
                    int index = event.findPointerIndex(mIds[i]);
                    if (index != -1) {
                        mCurrentX[i] = event.getX(index);
                        mCurrentY[i] = event.getY(index);
                    }
                }
                if (mGestureInProgress && mListener != null) {
                    mListener.onGestureUpdate(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
        }
        return true;
    }

    /** Takes the first fingers still down (not the one being lifted) as the gesture's fingers. */
    private void trackPointers(MotionEvent event) {
        int lifted = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        mPointerCount = 0;
        for (int i = 0; i < event.getPointerCount() && mPointerCount < MAX_POINTERS; i++) {
            if (i == lifted) {
                continue;
            }
            mIds[mPointerCount] = event.getPointerId(i);
            mStartX[mPointerCount] = mCurrentX[mPointerCount] = event.getX(i);
            mStartY[mPointerCount] = mCurrentY[mPointerCount] = event.getY(i);
            mPointerCount++;
        }
    }

    private void startGesture() {
        if (mPointerCount > 0) {
            mGestureInProgress = true;
            if (mListener != null) {
                mListener.onGestureBegin(this);
            }
        }
    }

    private void stopGesture() {
        if (mGestureInProgress) {
            mGestureInProgress = false;
            if (mListener != null) {
                mListener.onGestureEnd(this);
            }
        }
    }

    public boolean isGestureInProgress() {
        return mGestureInProgress;
    }

    public int getPointerCount() {
        return mPointerCount;
    }

    public float getPivotX() {
        return centre(mStartX);
    }

    public float getPivotY() {
        return centre(mStartY);
    }

    public float getTranslationX() {
        return centre(mCurrentX) - centre(mStartX);
    }

    public float getTranslationY() {
        return centre(mCurrentY) - centre(mStartY);
    }

    /** Ratio of the current to the starting distance between two fingers; 1 with one finger. */
    public float getScale() {
        if (mPointerCount < 2) {
            return 1;
        }
        float start = distance(mStartX, mStartY);
        return start > 0 ? distance(mCurrentX, mCurrentY) / start : 1;
    }

    private float centre(float[] values) {
        float sum = 0;
        for (int i = 0; i < mPointerCount; i++) {
            sum += values[i];
        }
        return mPointerCount > 0 ? sum / mPointerCount : 0;
    }

    private float distance(float[] x, float[] y) {
        float dx = x[1] - x[0];
        float dy = y[1] - y[0];
        return (float) Math.hypot(dx, dy);
    }
}
