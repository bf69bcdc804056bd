/*
 * Stand-in for RelativePopupWindow (com.labo.kaji, served only as an AndroidX build): a
 * PopupWindow shown beside an anchor view. Vertical positions: 0 centre, 1 above, 2 below,
 * 3 aligned to the anchor's top, 4 to its bottom. Horizontal: 0 centre, 1 left of, 2 right of,
 * 3 aligned to the anchor's left edge, 4 to its right edge. x and y shift the result.
 */
package com.labo.kaji.relativepopupwindow;

import android.support.annotation.NonNull;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public class RelativePopupWindow extends PopupWindow {

    private static final int CENTER = 0;
    private static final int ABOVE = 1;
    private static final int BELOW = 2;
    private static final int LEFT = 1;
    private static final int RIGHT = 2;
    private static final int ALIGN_TOP = 3;
    private static final int ALIGN_BOTTOM = 4;
    private static final int ALIGN_LEFT = 3;
    private static final int ALIGN_RIGHT = 4;

    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos) {
        showOnAnchor(anchor, vertPos, horizPos, 0, 0);
    }

    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y) {
        View content = getContentView();
        content.measure(measureSpec(getWidth()), measureSpec(getHeight()));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();

        // A drop-down starts at the anchor's bottom left corner.
        switch (vertPos) {
            case ABOVE:
                y -= anchor.getHeight() + height;
                break;
            case ALIGN_TOP:
                y -= anchor.getHeight();
                break;
            case ALIGN_BOTTOM:
                y -= height;
                break;
            case CENTER:
                y -= anchor.getHeight() / 2 + height / 2;
                break;
            default:
                break;
        }
        switch (horizPos) {
            case LEFT:
                x -= width;
                break;
            case RIGHT:
                x += anchor.getWidth();
                break;
            case ALIGN_RIGHT:
                x += anchor.getWidth() - width;
                break;
            case CENTER:
                x += anchor.getWidth() / 2 - width / 2;
                break;
            default:
                break;
        }
        PopupWindowCompat.showAsDropDown(this, anchor, x, y, Gravity.NO_GRAVITY);
    }

    /**
     * WRAP_CONTENT and MATCH_PARENT (negative) measure freely, a size in pixels exactly.
     */
    private static int measureSpec(int size) {
        if (size < 0) {
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }
}
