/*
 * Detects the soft keyboard on every layout pass of the activity's content view, by measuring how
 * much of the root view's height the visible frame leaves covered, and reports only changes. The
 * constructor starts watching at once, and unregister stops it.
 */
package com.pelvinex.checkout;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's content for the soft keyboard showing or hiding and tells the listener.
 */
final class LocaleContextWrapper {

    interface KeyboardToggleListener {
        void onKeyboardToggle(boolean hidden);
    }

    private final View root;
    /**
     * Kept so that unregister removes the same instance the constructor added.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Null until the first layout pass, so the first measurement is always reported.
     */
    private Boolean hidden;

    LocaleContextWrapper(Activity activity, final KeyboardToggleListener listener) {
        this.root = activity.findViewById(android.R.id.content);
        this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getRootView().getHeight();
                // Hidden when the covered strip is at most 15% of the root height. With a 2000
                // pixel root, a visible bottom of 1900 leaves 100, which is at most 300, so
                // hidden; a bottom of 1300 leaves 700, so shown.
                boolean nowHidden = height - visible.bottom <= height * 0.15;
                if (hidden == null || hidden != nowHidden) {
                    hidden = nowHidden;
                    listener.onKeyboardToggle(nowHidden);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    void unregister() {
        root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}
