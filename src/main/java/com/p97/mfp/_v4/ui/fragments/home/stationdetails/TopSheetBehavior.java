/*
 * Positions a CoordinatorLayout child by moving its top edge only. Each layout pass snaps the
 * child to the top for the current state: 0 when expanded, and minus its own height for any other
 * state. setState animates between those tops with a ValueAnimator. The view seen at layout is
 * kept as the sheet, so setState can only animate once a layout has happened and the view has a
 * height; before that it records the state, and the next layout applies it. Slide progress and
 * state changes go to one optional TopSheetCallback, and the state reads settling while an
 * animation runs.
 */
package com.p97.mfp._v4.ui.fragments.home.stationdetails;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * A sheet that hangs from the top of a CoordinatorLayout: collapsed or hidden it sits above the
 * parent, expanded it is fully visible. States use the
 * BottomSheetBehavior values: 1 dragging, 2 settling, 3 expanded, 4 collapsed, 5 hidden.
 */
public class TopSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    /**
     * Receives each state set through dispatchState and a 0..1 fraction from dispatchSlide; the
     * parameter named bottomSheet gets this top sheet's view.
     */
    public abstract static class TopSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }

    /**
     * Starts collapsed, so a sheet never given a state is placed fully above the parent at its
     * first layout.
     */
    private int state = STATE_COLLAPSED;
    private TopSheetCallback callback;
    private View sheet;
    /**
     * Only the latest animation is kept, so a new setState can stop it before starting its own.
     */
    private ValueAnimator animator;

    public TopSheetBehavior() {
    }

    public TopSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> TopSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof TopSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with TopSheetBehavior");
        }
        return (TopSheetBehavior<V>) behavior;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // The parent lays the child out normally first, then the child is shifted from wherever
        // that put it to the top for the current state; returning true tells CoordinatorLayout the
        // child is handled.
        parent.onLayoutChild(child, layoutDirection);
        sheet = child;
        // offsetTopAndBottom moves by a delta, so the current top is subtracted. Example: a 300 px
        // collapsed sheet laid out at top 0 moves by -300 - 0 = -300 and ends just above the
        // parent.
        ViewCompat.offsetTopAndBottom(child, topFor(state, child) - child.getTop());
        return true;
    }

    /**
     * Only the expanded state maps to 0. Collapsed, hidden, dragging and settling all map to minus
     * the height, so hidden and collapsed end at the same place.
     */
    private int topFor(int state, View child) {
        if (state == STATE_EXPANDED) {
            return 0;
        }
        return -child.getHeight();
    }

    public void setTopSheetCallback(TopSheetCallback callback) {
        this.callback = callback;
    }

    /**
     * Moves the sheet to the given state. Before the first layout only the state is stored; after
     * it the sheet slides there, reporting onSlide (0 collapsed .. 1 expanded) and then the state.
     */
    public void setState(final int newState) {
        if (newState == state) {
            return;
        }
        // With no laid-out sheet there is nothing to move or measure, so the state is stored
        // without any callback, and onLayoutChild applies it later.
        if (sheet == null || sheet.getHeight() == 0) {
            state = newState;
            return;
        }
        // Listeners are removed before cancel because cancel fires onAnimationEnd. Without the
        // removal, the old animation would report its own target state after the new one had
        // begun.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        final View child = sheet;
        // Starts from the current top rather than the old state's top, so an interrupted animation
        // carries on from where it stopped.
        int from = child.getTop();
        int to = topFor(newState, child);
        // The state stays settling until the end listener runs. A repeated setState with the same
        // target during the animation is therefore not ignored; it restarts from the current top.
        dispatchState(STATE_SETTLING);
        animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(animation -> {
            // Each animated value is an absolute top, turned into a relative move by subtracting
            // the current top.
            ViewCompat.offsetTopAndBottom(child, (int) animation.getAnimatedValue() - child.getTop());
            dispatchSlide(child);
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // A last slide report comes first, so the final offset, 1 or 0, is sent before the
                // new state.
                dispatchSlide(child);
                dispatchState(newState);
            }
        });
        animator.start();
    }

    private void dispatchState(int newState) {
        state = newState;
        if (callback != null && sheet != null) {
            callback.onStateChanged(sheet, newState);
        }
    }

    /**
     * The offset is (top - collapsedTop) / height. For a 300 px sheet at top -75 that is (-75 +
     * 300) / 300 = 0.75. A zero height gives 1 rather than dividing by zero.
     */
    private void dispatchSlide(View child) {
        if (callback == null) {
            return;
        }
        int collapsedTop = topFor(STATE_COLLAPSED, child);
        float range = -collapsedTop;
        float offset = range == 0 ? 1f : (child.getTop() - collapsedTop) / range;
        callback.onSlide(child, offset);
    }
}
