/*
 * Builds a text watcher that moves focus to another view once a field holds a given number of
 * characters, optionally hiding the keyboard first.
 */
package com.sylatix.mp.checkout;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class AutoAdvanceWatcher {
    public static TextWatcher create(final View nextView, final int maxLength, final boolean hideKeyBoared) {
        return new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
                // Runs after every edit, so each further edit at or above the limit repeats the
                // jump; deleting below the limit does nothing.
                if (s.length() >= maxLength) {
                    if (hideKeyBoared) {
                        KeyboardUtils.hideKeyboard(nextView);
                    }
                    nextView.requestFocus();
                }
            }
        };
    }
}
