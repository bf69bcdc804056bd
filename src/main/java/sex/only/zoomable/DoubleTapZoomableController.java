package sex.only.zoomable;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import sex.only.gestures.TransformGestureDetector;

/**
 * ZoomableController for a picture: two fingers zoom around their centre, one or two fingers pan,
 * and a double tap zooms in on the tapped point or, when zoomed, back out. The picture never gets
 * smaller than it is shown unzoomed and never leaves a gap at an edge it could cover.
 */
public class DoubleTapZoomableController implements ZoomableController, TransformGestureDetector.Listener {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final TransformGestureDetector mDetector;
    private final GestureDetector mTapDetector;
    private Listener mListener;
    private boolean mEnabled = true;
    private boolean mZoomChanged;

    private final RectF mViewBounds = new RectF();
    private final RectF mImageBounds = new RectF();
    private final Matrix mActiveTransform = new Matrix();
    private final Matrix mPreviousTransform = new Matrix();
    private final RectF mTempRect = new RectF();
    private final float[] mTempValues = new float[9];

    public static DoubleTapZoomableController newInstance(Context context) {
        return new DoubleTapZoomableController(context, TransformGestureDetector.newInstance());
    }

    public DoubleTapZoomableController(Context context, TransformGestureDetector detector) {
        mDetector = detector;
        mDetector.setListener(this);
        mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!mEnabled) {
                    return false;
                }
                if (getScaleFactor() > MIN_SCALE + 0.01f) {
                    mActiveTransform.reset();
                } else {
                    mActiveTransform.setScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                limitTranslation();
                // The gesture of the second tap goes on from the new transform.
                mPreviousTransform.set(mActiveTransform);
                mZoomChanged = true;
                notifyTransformChanged();
                return true;
            }
        });
    }

    @Override
    public Matrix getTransform() {
        return mActiveTransform;
    }

    @Override
    public float getScaleFactor() {
        mActiveTransform.getValues(mTempValues);
        return mTempValues[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnabled) {
            return false;
        }
        mTapDetector.onTouchEvent(event);
        mDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Told last, once every finger is up, so the listener may start new touches from there.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mZoomChanged) {
            mZoomChanged = false;
            if (mListener != null) {
                mListener.onZoomFinished();
            }
        }
        return true;
    }

    @Override
    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public TransformGestureDetector getGestureDetector() {
        return mDetector;
    }

    @Override
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        if (!enabled) {
            mDetector.reset();
            mActiveTransform.reset();
            notifyTransformChanged();
        }
    }

    @Override
    public boolean isEnabled() {
        return mEnabled;
    }

    @Override
    public void setImageBounds(RectF imageBounds) {
        mImageBounds.set(imageBounds);
    }

    @Override
    public void setViewBounds(RectF viewBounds) {
        mViewBounds.set(viewBounds);
    }

    @Override
    public void onGestureBegin(TransformGestureDetector detector) {
        mPreviousTransform.set(mActiveTransform);
    }

    @Override
    public void onGestureUpdate(TransformGestureDetector detector) {
        float oldScale = getScaleFactor();
        mActiveTransform.set(mPreviousTransform);
        float scale = detector.getScale();
        float current = getScaleFactor();
        // Keeps the total zoom within MIN_SCALE..MAX_SCALE.
        scale = Math.max(MIN_SCALE / current, Math.min(MAX_SCALE / current, scale));
        mActiveTransform.postScale(scale, scale, detector.getPivotX(), detector.getPivotY());
        mActiveTransform.postTranslate(detector.getTranslationX(), detector.getTranslationY());
        limitTranslation();
        if (getScaleFactor() != oldScale) {
            mZoomChanged = true;
        }
        notifyTransformChanged();
    }

    @Override
    public void onGestureEnd(TransformGestureDetector detector) {
    }

    /**
     * Moves the transformed picture back so that it covers the view where it is larger than the
     * view, and is centred where it is smaller.
     */
    private void limitTranslation() {
        if (mImageBounds.isEmpty() || mViewBounds.isEmpty()) {
            return;
        }
        mActiveTransform.mapRect(mTempRect, mImageBounds);
        float dx = offset(mTempRect.left, mTempRect.right, mViewBounds.left, mViewBounds.right);
        float dy = offset(mTempRect.top, mTempRect.bottom, mViewBounds.top, mViewBounds.bottom);
        if (dx != 0 || dy != 0) {
            mActiveTransform.postTranslate(dx, dy);
        }
    }

    private float offset(float imageStart, float imageEnd, float viewStart, float viewEnd) {
        float imageSize = imageEnd - imageStart;
        float viewSize = viewEnd - viewStart;
        if (imageSize <= viewSize) {
            return (viewStart + viewEnd) / 2 - (imageStart + imageEnd) / 2;
        }
        if (imageStart > viewStart) {
            return viewStart - imageStart;
        }
        if (imageEnd < viewEnd) {
            return viewEnd - imageEnd;
        }
        return 0;
    }

    private void notifyTransformChanged() {
        if (mListener != null) {
            mListener.onTransformChanged(mActiveTransform);
        }
    }
}
