/*
 * Shows a Fresco image under a zoom matrix and lets a ZoomableController turn touches into that
 * matrix. The controller needs two rectangles: the image bounds from the hierarchy and the view
 * bounds inside the padding. These are pushed to it when a controller is set, after each layout,
 * and when the final image arrives through a listener that setController moves onto each new
 * Drawee controller. Every transform change redraws the view and notifies the optional
 * OnZoomListener, and the controller's end-of-gesture call is passed on to the same listener.
 */
package sex.only.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;

/**
 * Fresco image view that can be zoomed and panned. Touches go to its ZoomableController, and the
 * controller's transform is applied when the image is drawn.
 */
public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy> implements ZoomableController.Listener {

    /** Told while the zoom changes and when a zoom gesture has ended. */
    public interface OnZoomListener {
        void isZooming();

        void zoomFinished();
    }

    /**
     * Reused buffers that updateZoomableControllerBounds fills on each update before handing them
     * to the controller.
     */
    private final RectF mImageBounds = new RectF();
    private final RectF mViewBounds = new RectF();
    /**
     * Set by init in every constructor, so onDraw and onTouchEvent use it without a null check.
     */
    private ZoomableController mZoomableController;
    /**
     * Optional; while it is null, transform changes only trigger a redraw.
     */
    private OnZoomListener mOnZoomListener;

    // Gives the controller the image's bounds once the final image is shown.
    private final ControllerListener<Object> mControllerListener = new BaseControllerListener<Object>() {
        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            // The hierarchy's actual image bounds depend on the loaded image, so they are read
            // again once the final image is set.
            updateZoomableControllerBounds();
        }
    };

    public ZoomableDraweeView(Context context) {
        super(context);
        init();
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Each constructor ends here, so a DoubleTapZoomableController is in place before the first
     * layout, draw or touch.
     */
    private void init() {
        setZoomableController(DoubleTapZoomableController.newInstance(getContext()));
    }

    public void setZoomableController(ZoomableController zoomableController) {
        // The old controller's listener is cleared so it can no longer invalidate this view or
        // report zoom events to it.
        if (mZoomableController != null) {
            mZoomableController.setListener(null);
        }
        mZoomableController = zoomableController;
        mZoomableController.setListener(this);
        // Before the first layout getWidth() and getHeight() are 0, so the view rectangle is empty
        // or inverted until onLayout pushes the real size.
        updateZoomableControllerBounds();
    }

    public ZoomableController getZoomableController() {
        return mZoomableController;
    }

    public void setOnZoomListener(OnZoomListener listener) {
        mOnZoomListener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setController(DraweeController controller) {
        // The bounds listener is moved from the old controller to the new one; a controller that
        // is not an AbstractDraweeController gets no listener, and bounds then update only on
        // layout or on a controller change.
        DraweeController old = getController();
        if (old instanceof AbstractDraweeController) {
            ((AbstractDraweeController<Object, Object>) old).removeControllerListener(mControllerListener);
        }
        if (controller instanceof AbstractDraweeController) {
            ((AbstractDraweeController<Object, Object>) controller).addControllerListener(mControllerListener);
        }
        super.setController(controller);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout may change the size, so the view bounds are recomputed after super has laid the
        // view out.
        updateZoomableControllerBounds();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring around concat keeps the zoom matrix to this view's own drawing and
        // off anything drawn later on the same canvas.
        int saveCount = canvas.save();
        canvas.concat(mZoomableController.getTransform());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches the controller does not consume fall through to the normal view handling.
        if (mZoomableController.onTouchEvent(event)) {
            // A pinch or a zoomed image keeps its touches; the pager may only swipe unzoomed.
            ViewParent parent = getParent();
            // For example, a one-finger drag at scale 1 is consumed but leaves the parent free to
            // intercept it.
            if (parent != null && (event.getPointerCount() > 1 || mZoomableController.getScaleFactor() > 1f)) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onTransformChanged(Matrix transform) {
        // onDraw reads the controller's transform on each pass, so invalidating is enough to show
        // the new matrix.
        invalidate();
        if (mOnZoomListener != null) {
            mOnZoomListener.isZooming();
        }
    }

    @Override
    public void onZoomFinished() {
        if (mOnZoomListener != null) {
            mOnZoomListener.zoomFinished();
        }
    }

    /**
     * Returns early while no controller is set.
     */
    private void updateZoomableControllerBounds() {
        if (mZoomableController == null) {
            return;
        }
        if (hasHierarchy()) {
            getHierarchy().getActualImageBounds(mImageBounds);
        } else {
            // Without a hierarchy the controller gets an empty image rectangle.
            mImageBounds.setEmpty();
        }
        // The view rectangle is the area inside the padding; for example, a 1080×1920 view with 16
        // px padding on every side gives (16, 16, 1064, 1904).
        mViewBounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        mZoomableController.setImageBounds(mImageBounds);
        mZoomableController.setViewBounds(mViewBounds);
    }
}
