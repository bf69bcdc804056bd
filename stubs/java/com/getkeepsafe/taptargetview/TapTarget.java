/*
 * Stand-in for TapTargetView's TapTarget (com.getkeepsafe, served only as an AndroidX build): the
 * view a tutorial step points at, with its title, description and options.
 */
package com.getkeepsafe.taptargetview;

import android.view.View;

public class TapTarget {

    final View mView;
    final CharSequence mTitle;
    final CharSequence mDescription;
    boolean mTransparentTarget;
    boolean mCancelable = true;
    int mTargetRadius = 44;

    private TapTarget(View view, CharSequence title, CharSequence description) {
        mView = view;
        mTitle = title;
        mDescription = description;
    }

    public static TapTarget forView(View view, CharSequence title, CharSequence description) {
        return new TapTarget(view, title, description);
    }

    /**
     * Whether the target circle shows the view underneath rather than covering it.
     */
    public TapTarget transparentTarget(boolean transparent) {
        mTransparentTarget = transparent;
        return this;
    }

    /**
     * Whether a tap outside the target circle dismisses the tutorial step.
     */
    public TapTarget cancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    /**
     * The target circle's radius in dp.
     */
    public TapTarget targetRadius(int radius) {
        mTargetRadius = radius;
        return this;
    }
}
