/*
 * Keeps two rectangles in view coordinates: mImageRect, where the fitted picture is drawn, and
 * mCropRect, the frame. layoutImage resets the frame to cover the whole picture whenever the
 * bitmap or the view size changes. ACTION_DOWN decides whether a corner or the frame body is
 * grabbed. Each ACTION_MOVE then either shifts the frame within mImageRect or moves the grabbed
 * corner through resize. getCroppedImage maps the frame back to bitmap pixels using the ratio of
 * bitmap width to drawn width.
 */
package sex.only.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view with a crop frame over it. Dragging inside the frame moves
 * it, dragging a corner resizes it; the frame stays on the picture. With Guidelines.ON the frame
 * is divided into thirds.
 */
public class CropImageView extends View {

    public enum Guidelines {
        OFF, ON
    }

    private static final int NONE = -1;
    /**
     * MOVE follows the corner indices 0 to 3, so mDrag can hold either kind of drag.
     */
    private static final int MOVE = 4;

    private Bitmap mBitmap;
    private Guidelines mGuidelines = Guidelines.OFF;
    private final RectF mImageRect = new RectF();
    private final RectF mCropRect = new RectF();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGuidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadePaint = new Paint();
    /**
     * At density 3 the touch radius is 72 px and the minimum frame side is 144 px.
     */
    private final float mTouchRadius;
    private final float mMinSize;
    // NONE, MOVE or the corner being dragged: 0 top left, 1 top right, 2 bottom right, 3 bottom left.
    private int mDrag = NONE;
    private float mLastX, mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchRadius = 24 * density;
        mMinSize = 48 * density;
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(3 * density);
        mFramePaint.setColor(Color.WHITE);
        mGuidelinePaint.setStyle(Paint.Style.STROKE);
        mGuidelinePaint.setStrokeWidth(density);
        mGuidelinePaint.setColor(Color.argb(170, 255, 255, 255));
        mShadePaint.setColor(Color.argb(150, 0, 0, 0));
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // A new bitmap resets the frame. Before the first layout layoutImage does nothing, and
        // onSizeChanged fits the picture later.
        layoutImage();
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        mGuidelines = guidelines;
        invalidate();
    }

    /** The part of the picture under the crop frame, at the picture's own resolution. */
    public Bitmap getCroppedImage() {
        // Expects a bitmap that has been laid out. The fit uses one scale for both axes, so the
        // width ratio serves for height too. Example: a 2000 px wide bitmap drawn 1000 px wide
        // gives scale 2, and a frame 100 px in from the picture's left edge starts at bitmap x
        // 200.
        float scale = mBitmap.getWidth() / mImageRect.width();
        // The clamps absorb rounding so the area stays inside the bitmap: left and top at most the
        // last pixel, width and height at least 1 and no more than what remains.
        int left = clamp(Math.round((mCropRect.left - mImageRect.left) * scale), 0, mBitmap.getWidth() - 1);
        int top = clamp(Math.round((mCropRect.top - mImageRect.top) * scale), 0, mBitmap.getHeight() - 1);
        int width = clamp(Math.round(mCropRect.width() * scale), 1, mBitmap.getWidth() - left);
        int height = clamp(Math.round(mCropRect.height() * scale), 1, mBitmap.getHeight() - top);
        return Bitmap.createBitmap(mBitmap, left, top, width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-fitting on a size change also resets the frame, dropping any adjustment the user
        // made.
        layoutImage();
    }

    /** Fits the picture into the view, centred, and lays the crop frame over all of it. */
    private void layoutImage() {
        // Width and height are 0 before the first layout, so fitting waits for onSizeChanged.
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: view 1080x1600 and bitmap 2000x1000 give min(0.54, 1.6) = 0.54, drawn at
        // 1080x540 with top (1600-540)/2 = 530.
        float scale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
        float w = mBitmap.getWidth() * scale;
        float h = mBitmap.getHeight() * scale;
        mImageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        mCropRect.set(mImageRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mImageRect is empty until layoutImage has run.
        if (mBitmap == null || mImageRect.isEmpty()) {
            return;
        }
        // A null source rectangle draws the whole bitmap, scaled into mImageRect.
        canvas.drawBitmap(mBitmap, null, mImageRect, null);
        // Shade the picture outside the frame.
        canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, mCropRect.top, mShadePaint);
        // The top and bottom bands span the full width while the side bands cover only the frame's
        // height, so no area is darkened twice.
        canvas.drawRect(mImageRect.left, mCropRect.bottom, mImageRect.right, mImageRect.bottom, mShadePaint);
        canvas.drawRect(mImageRect.left, mCropRect.top, mCropRect.left, mCropRect.bottom, mShadePaint);
        canvas.drawRect(mCropRect.right, mCropRect.top, mImageRect.right, mCropRect.bottom, mShadePaint);
        if (mGuidelines == Guidelines.ON) {
            float thirdW = mCropRect.width() / 3;
            float thirdH = mCropRect.height() / 3;
            // i = 1 and 2 draw the lines at one third and two thirds in each direction.
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(mCropRect.left + thirdW * i, mCropRect.top, mCropRect.left + thirdW * i, mCropRect.bottom, mGuidelinePaint);
                canvas.drawLine(mCropRect.left, mCropRect.top + thirdH * i, mCropRect.right, mCropRect.top + thirdH * i, mGuidelinePaint);
            }
        }
        // The frame is drawn last so it sits over the shade and the guidelines.
        canvas.drawRect(mCropRect, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false with no bitmap leaves the touch for other views.
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Corners are checked before the interior, so a touch near a corner inside the
                // frame resizes it rather than moving it.
                mDrag = findCorner(x, y);
                if (mDrag == NONE && mCropRect.contains(x, y)) {
                    mDrag = MOVE;
                }
                mLastX = x;
                mLastY = y;
                // Returning false on ACTION_DOWN, outside both frame and corners, means the rest
                // of that gesture is not delivered here.
                return mDrag != NONE;
            case MotionEvent.ACTION_MOVE:
                if (mDrag == MOVE) {
                    // The offset is held between the gaps to the picture's edges. With the frame
                    // 10 px in from the left, a drag of -30 moves it only -10.
                    float dx = clamp(x - mLastX, mImageRect.left - mCropRect.left, mImageRect.right - mCropRect.right);
                    float dy = clamp(y - mLastY, mImageRect.top - mCropRect.top, mImageRect.bottom - mCropRect.bottom);
                    mCropRect.offset(dx, dy);
                } else if (mDrag != NONE) {
                    // The finger is clamped to the picture first, and resize then enforces the
                    // minimum size.
                    resize(clamp(x, mImageRect.left, mImageRect.right), clamp(y, mImageRect.top, mImageRect.bottom));
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDrag = NONE;
                return true;
        }
        // Other actions, such as a second finger going down, keep the gesture only while a drag is
        // active.
        return mDrag != NONE;
    }

    private int findCorner(float x, float y) {
        float[][] corners = {{mCropRect.left, mCropRect.top}, {mCropRect.right, mCropRect.top},
                {mCropRect.right, mCropRect.bottom}, {mCropRect.left, mCropRect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            // The first corner within the radius wins, in the order top left, top right, bottom
            // right, bottom left, which matters when a small frame brings corners close.
            if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= mTouchRadius) {
                return i;
            }
        }
        return NONE;
    }

    /** Moves the dragged corner to (x, y), keeping the frame at least mMinSize on each side. */
    private void resize(float x, float y) {
        boolean left = mDrag == 0 || mDrag == 3;
        boolean top = mDrag == 0 || mDrag == 1;
        // The minimum is capped at the picture's size so a tiny picture can still hold the frame.
        // Example: right at 600 and minW 144, dragging the left corner to 500 gives min(500, 456)
        // = 456.
        float minW = Math.min(mMinSize, mImageRect.width());
        float minH = Math.min(mMinSize, mImageRect.height());
        if (left) {
            mCropRect.left = Math.min(x, mCropRect.right - minW);
        } else {
            mCropRect.right = Math.max(x, mCropRect.left + minW);
        }
        if (top) {
            mCropRect.top = Math.min(y, mCropRect.bottom - minH);
        } else {
            mCropRect.bottom = Math.max(y, mCropRect.top + minH);
        }
    }

    /**
     * The float overload clamps touch coordinates; the int overload clamps bitmap pixels in
     * getCroppedImage.
     */
    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
