/*
 * A top sheet behavior for station details that takes no part in user dragging. It declines to
 * intercept or handle touches and refuses nested scrolling, so gestures reach the sheet's children
 * unchanged. Both constructors defer to TopSheetBehavior; the two-argument form is the one used
 * when the behavior is declared in a layout.
 */
package com.p97.mfp._v4.ui.fragments.home.stationdetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class StationDetailsSheetBehavior<V extends View> extends TopSheetBehavior<V> {

    public StationDetailsSheetBehavior() {
        super();
    }

    public StationDetailsSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes) {
        return false;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed) {

    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target) {

    }


    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        return false;
    }

}
