package com.sylatix.mp.checkout;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Static helpers that show or hide the soft keyboard.
 */
final class KeyboardUtils {

    /**
     * Force hides virtual keyboard if shown
     *
     * @param activity activity whose window shows the keyboard
     */
    static void hideKeyboard(final Activity activity) {
        final InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // use the focused view, or a new one when nothing has focus
        View v = activity.getCurrentFocus();

        // A fresh view has no window token, so hiding may do nothing when no view has focus, but
        // it avoids a null dereference.
        if (null == v) {
            v = new View(activity);
        }

        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Shows the keyboard if the input method is accepting text
     *
     * @param view target view to focus into
     */
    static void showKeyboard(final View view) {

        final InputMethodManager inputManager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Showing is skipped when the input method is not currently accepting text, so this call
        // can do nothing.
        if (inputManager.isAcceptingText()) {
            inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Force hides virtual keyboard if shown
     *
     * @param v any view in the window that shows keyboard
     */
    static void hideKeyboard(final View v) {

        // A null view is ignored instead of throwing.
        if (v != null) {

            final InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

}
