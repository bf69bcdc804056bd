/*
 * Coordinator behaviour that shrinks and fades a dependency view as it scrolls up, keeping the
 * child's pivots fixed at its top edge. Callers supply the app bar, a reference view whose height
 * sets the scaling base, and the dependent layout. setDummy must run before layout starts, because
 * layoutDependsOn reads the reference view's height.
 */
package sex.only;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.LinearLayout;

import sex.only.Constants.C;

public class CustomBehavior extends CoordinatorLayout.Behavior<LinearLayout>{
	/**
	 * Always zero or negative: the negated height of the reference view.
	 */
	float maxScroll=0;
	private View mDependent;
	private View mDepended;
	private AppBarLayout mAppbar;
	/**
	 * Grows only. setMaxHeight ignores smaller values, so a view that temporarily reports a
	 * shorter height cannot shrink the base.
	 */
	private int maxHeight=0;
	private boolean canDrag=true;
	private float correction=0;
	public void setAppBar(AppBarLayout app)
	{
		mAppbar=app;
	}
	public void setDummy(View v)
	{
		mDepended=v;
		setMaxHeight(mDepended.getHeight());
	}
	public void setDepended(LinearLayout linLayout)
	{
		mDependent=linLayout;
		maxScroll=-mDependent.getHeight();
	}
	@Override 
	public boolean layoutDependsOn(CoordinatorLayout parent, LinearLayout child, View dependency) {
		maxScroll=-mDepended.getHeight();
		// Any LinearLayout sibling counts as a dependency, not one particular view.
		return dependency instanceof LinearLayout;
	}
	public void setMaxHeight(int maxHeight)
	{
		if(maxHeight>this.maxHeight)
			this.maxHeight=maxHeight;
	}
	public void setCorrection(float correction)
	{
		this.correction=correction;
	}
	@Override
	public boolean onDependentViewChanged(CoordinatorLayout parent, final LinearLayout child, View dependency) {
		L.d("dbgDepend","dependency height "+dependency.getHeight() +" y "+dependency.getY());
		// At y == 0 nothing is rescaled, so views stay at whatever scale the last change left
		// them.
		if(dependency.getY()!=0) {

                setMaxHeight(mDepended.getHeight());

			// Fraction of its own height the dependency has moved up. For example, y=-50 and
			// height=200 give 0.25, so the scale becomes 0.75 and the alpha 0.5.
			float ratio=(-dependency.getY()) /(dependency.getHeight());
			float ratio2= 1-(maxHeight+dependency.getY())/maxHeight;
			float scaleNum=1-((float)dependency.getHeight()-maxHeight)/maxHeight;
			dependency.setPivotX(dependency.getWidth()/2);
			// Scaling about the app bar's height and the horizontal centre keeps the shrinking
			// view anchored near the bar.
			dependency.setPivotY(mAppbar.getHeight());
			dependency.setScaleX(1-ratio);
			dependency.setScaleY(1-ratio);
			dependency.setAlpha(1-2*ratio);

			ratio2=1-ratio2*scaleNum;
			if(child.findViewById(R.id.edit_photos_button)!=null) {
                float scale2=1/ratio2;
				child.findViewById(R.id.edit_photos_button).setPivotY(0);
				child.findViewById(R.id.edit_photos_button).setPivotX(child.findViewById(R.id.edit_photos_button).getX());
				child.findViewById(R.id.edit_profile_button).setPivotY(0);
				child.findViewById(R.id.edit_profile_button).setPivotX(child.findViewById(R.id.edit_profile_button).getX());
			}

			child.setPivotY(0);
			child.setPivotX(C.getScreenWidth()/2);
		}
		// Returning true tells CoordinatorLayout that the child's appearance was changed.
		return true;
	}
}
