package com.p97.mfp._v4.ui.widgets.collapsingrecyclerview;

import android.view.View;

/**
 * Shows or hides the collapsing view on each toggle: a view that is shown is collapsed (GONE),
 * any other is expanded (VISIBLE), fading with the list's layout animation.
 */
public class ExpandCollapseAnimationHelper {

    private static final long DURATION = 300;

    private final View view;

    public ExpandCollapseAnimationHelper(View view) {
        this.view = view;
    }

    public void toggle() {
        if (view.getVisibility() == View.VISIBLE) {
            view.animate().alpha(0f).setDuration(DURATION).withEndAction(() -> view.setVisibility(View.GONE)).start();
        } else {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(DURATION).start();
        }
    }
}
