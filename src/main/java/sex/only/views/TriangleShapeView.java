/*
 * Draws a filled triangle with rounded corners. The fill color comes from the triangleColor
 * attribute and defaults to red. The shape is sized from the view's width only.
 */
package sex.only.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import sex.only.R;

public class TriangleShapeView extends View {
    private int color;
    public TriangleShapeView(Context context) {
        super(context);
    }

    public TriangleShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only this constructor reads the attribute; the other two leave color at 0, which Android
     * treats as fully transparent.
     */
    public TriangleShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TriangleShapeView,0,0);
        color = a.getColor(R.styleable.TriangleShapeView_triangleColor,Color.RED);
        a.recycle();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = this.getWidth();

        float radius = 6.0f;

        Paint p = new Paint();
        p.setColor(color);
        // Rounds each corner of the path with a radius of 6 pixels.
        CornerPathEffect corEffect = new CornerPathEffect(radius);
        p.setPathEffect(corEffect);

        Path path = new Path();


        // Points (w/2, w/2), (w, w) and (w, 0) put the apex at the middle and the base on the
        // right edge. With w = 100 these are (50,50), (100,100) and (100,0). If the height is
        // under w, the lower part is clipped.
        path.moveTo(w/2, w/2);
        path.lineTo(w, w);
        path.lineTo(w,0);
        path.lineTo(w/2, w/2);
        path.close();

        canvas.drawPath(path, p);
    }
}
