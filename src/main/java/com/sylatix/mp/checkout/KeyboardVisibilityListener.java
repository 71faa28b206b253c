/*
 * Watches a view's global layout changes to tell when the soft keyboard opens and closes; on a
 * close it runs the optional validator with errors shown. The keyboard counts as open when the
 * part of the root view below the visible window frame is more than 15% of the root's height.
 */
package com.sylatix.mp.checkout;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = KeyboardVisibilityListener.class.getSimpleName();
    private final FieldValidator listener;
    /**
     * Remembers the open state, so a close is noticed only once per open.
     */
    boolean keyboardOpen = false;
    private final View view;

    KeyboardVisibilityListener(View view) {
        this.view = view;
        this.listener = null;
    }

    KeyboardVisibilityListener(View view, FieldValidator listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Log.e(TAG, "onGlobalLayout: Called");
        // Unregisters itself while measuring and registers again at the end, so it stays attached
        // for later layout passes.
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        Log.e(TAG, "onGlobalLayout: listener removed");
        Rect rect = new Rect();
        this.view.getWindowVisibleDisplayFrame(rect);
        int screenHeight = this.view.getRootView().getHeight();
        // Example: a root height of 2000 with a visible bottom of 1600 leaves 400 hidden, above
        // the 300 threshold, so the keyboard counts as open.
        if (((double) (screenHeight - rect.bottom)) > ((double) screenHeight) * 0.15d) {
            this.keyboardOpen = true;
        } else if (this.keyboardOpen) {
            if (this.listener != null) {
                this.listener.validateAll(true);
            }
            new StringBuilder("onGlobalLayout: Key Boared closed ").append(this.view.toString());
            this.keyboardOpen = false;
        }
        this.view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }
}
