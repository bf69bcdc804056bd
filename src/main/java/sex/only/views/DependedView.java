/*
 * A view that takes on another view's measured size. The two-argument constructor with a View adds
 * a global layout listener to that view, which copies its measured width and height into fields.
 * onMeasure then forces those values as exact dimensions. The other constructors track no view, so
 * the size stays 0 by 0.
 */
package sex.only.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

public class DependedView extends View {

    private View view;
    /**
     * Last measured size of the tracked view; 0 until that view's first global layout.
     */
    private int dependedHeight = 0;
    private int dependedWidth = 0;

    public DependedView(Context context) {
        super(context);
    }

    public DependedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DependedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DependedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public DependedView(Context context, View view) {
        super(context);
        this.view = view;
        // The listener only stores the sizes and requests no new layout, so a change appears on
        // this view's next measure pass.
        this.view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                dependedHeight = DependedView.this.view.getMeasuredHeight();
                dependedWidth = DependedView.this.view.getMeasuredWidth();
            }
        });

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passes the tracked size to super as exact specs instead of the incoming specs, so it is
        // 0 by 0 until the first layout.
        super.onMeasure(MeasureSpec.makeMeasureSpec(this.dependedWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(this.dependedHeight, MeasureSpec.EXACTLY));
    }
}
