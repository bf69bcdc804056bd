package sex.only.zoomable;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

import sex.only.gestures.TransformGestureDetector;

/**
 * Turns touch input into a transform matrix. Results go to the registered listener.
 */
public interface ZoomableController {
    /**
     * Told of every transform change, and separately told when a zoom gesture ends.
     */
    interface Listener {
        void onTransformChanged(Matrix transform);

        void onZoomFinished();
    }

    /**
     * Gets the current transformation matrix
     * @return transformation matrix
     */
    public Matrix getTransform();

    /**
     * Gets the current scale factor.
     * @return scale factor
     */
    public float getScaleFactor();

    /**
     * Called when a touch event is received.
     * @return true if the event was handled
     */
    public boolean onTouchEvent(MotionEvent event);

    /**
     * Sets the listener
     *
     * @param listener listener to set
     */
    public void setListener(Listener listener);

    /**
     * Gets the transform gesture detector used by this instance.
     * @return gesture detector
     */
    public TransformGestureDetector getGestureDetector();

    /**
     * Sets whether zooming and scrolling gestures are enabled
     *
     * @param enabled whether to enable zooming and scrolling
     */
    public void setEnabled(boolean enabled);

    /**
     * Gets whether zooming and scrolling gestures are enabled
     *
     * @return whether zooming and scrolling are enabled
     */
    public boolean isEnabled();

    /**
     * Sets the image bounds
     *
     * @param imageBounds image bounds in its local coordinate system
     */
    public void setImageBounds(RectF imageBounds);

    /**
     * Sets the view bounds
     *
     * @param viewBounds view bounds in its local coordinate system
     */
    public void setViewBounds(RectF viewBounds);
}
