/*
 * Sets the height of an activity's content view by hand whenever its visible window area changes.
 * The view shrinks while the soft keyboard covers the screen and returns to full height
 * afterwards. The constructor reads the bar sizes, checks for a navigation bar and registers a
 * global layout listener on the content frame's first child. That listener writes the computed
 * height into the child's layout params.
 */
package com.sylatix.mp.checkout;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import com.sylatix.mp.checkout.merchant.R;

// Detect if Android soft keyboard is open, and then workaround.
final class ViewHeightAdjuster {
    FrameLayout.LayoutParams layoutParams;
    View layoutChild;
    ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    int lastVisibleHeight;
    int statusBarHeight;
    int actionBarHeight;
    boolean hasNavigationBar;

    /**
     * Resizes the content root by hand when the soft keyboard is shown. Each adjuster keeps its
     * own layoutChild, so its listener measures only its own activity's view.
     */
    ViewHeightAdjuster(Activity activity) {
        FrameLayout windowContent = (FrameLayout) activity.findViewById(android.R.id.content);
        statusBarHeight = activity.getResources().
                getDimensionPixelSize(R.dimen.status_bar_height);
        actionBarHeight = activity.getResources().
                getDimensionPixelSize(R.dimen.action_bar_height);

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();

        // Real metrics include system decorations and getMetrics leaves them out, so any gap
        // counts as a navigation bar; for example, a real height of 2340 against a usable height
        // of 2214 gives true.
        display.getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        int realWidth = metrics.widthPixels;

        metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        int usableWidth = metrics.widthPixels;

        hasNavigationBar = (realWidth - usableWidth > 0) || (realHeight - usableHeight > 0);

        layoutChild = windowContent.getChildAt(0);

        layoutChild.getViewTreeObserver().addOnGlobalLayoutListener
                (layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() { // possibly resized.
                        Rect r = new Rect();
                        layoutChild.getWindowVisibleDisplayFrame(r);
                        int statusBarAdjust = hasNavigationBar ?
                                statusBarHeight + actionBarHeight : statusBarHeight;
                        // A frame top of 0 means the visible area starts under the status bar, so
                        // the status bar height is subtracted, plus the action bar height when a
                        // navigation bar exists.
                        int visibleHeight = r.bottom - r.top - (r.top != 0 ? 0 : statusBarAdjust);
                        // Only acts when the height changes, so the layout pass started by
                        // requestLayout below does not resize again to the same value.
                        if (visibleHeight != lastVisibleHeight) {
                            statusBarAdjust = hasNavigationBar ?
                                    statusBarHeight + actionBarHeight : statusBarHeight;
                            int rootViewVisibleHeight = layoutChild.getRootView().getHeight() -
                                    (layoutChild.getRootView().getTop() == 0 ? statusBarAdjust : 0);
                            int heightDifference = rootViewVisibleHeight - visibleHeight;
                            // The keyboard counts as open when more than a quarter of the root
                            // height is hidden. With a root height of 2000 and a visible height of
                            // 1200, the difference of 800 exceeds 500, so the child gets 1200.
                            // With a visible height of 1800 the child gets the full 2000.
                            boolean softKeyboardVisible = heightDifference > rootViewVisibleHeight / 4;
                            if (softKeyboardVisible)
                                layoutParams.height = rootViewVisibleHeight - heightDifference;
                            else
                                layoutParams.height = rootViewVisibleHeight;

                            layoutChild.requestLayout();
                            lastVisibleHeight = visibleHeight;
                        }
                    }
                });
        // The listener writes to these params, so they must be set before its first callback.
        layoutParams = (FrameLayout.LayoutParams) layoutChild.getLayoutParams();
    }

    static final class EmptyGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public final void onGlobalLayout() { /* nop */ }
    }
}
