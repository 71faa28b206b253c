/*
 * Shows and clears a validation error on a text input layout, optionally split across a second
 * layout. It also keeps the validators with their messages for callers to run. In two-layout mode
 * the message text goes on the secondary layout while the primary one is still marked as in error.
 */
package com.sylatix.mp.checkout;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Map;

final class FieldErrorHolder {

    /**
     * Each validator is keyed to a String; this class only stores the map and never runs the
     * validators.
     */
    final Map<InputValidator, String> validators;
    final TextInputLayout layout;
    private final TextInputLayout secondaryLayout;

    FieldErrorHolder(final TextInputLayout layout, final Map<InputValidator, String> validators,
                     final TextInputLayout secondaryLayout) {
        this.layout = layout;
        this.validators = validators;
        this.secondaryLayout = secondaryLayout;
    }

    FieldErrorHolder(final TextInputLayout layout, final Map<InputValidator, String> validators) {
        this.layout = layout;
        this.validators = validators;
        this.secondaryLayout = null;
    }

    final void clearError() {
        if (secondaryLayout != null) {
            secondaryLayout.setError(null);
            layout.setError(null);
            // ViewGroup.getChildAt returns null when a layout has fewer than two children, so the
            // visibility change is skipped rather than throwing.
            if (secondaryLayout.getChildAt(1) != null) {
                secondaryLayout.getChildAt(1).setVisibility(View.GONE);
            }
            if (layout.getChildAt(1) != null) {
                layout.getChildAt(1).setVisibility(View.GONE);
            }
        } else {
            layout.setError(null);
            if (layout.getChildAt(1) != null) {
                layout.getChildAt(1).setVisibility(View.GONE);
            }
        }
    }

    final void showError(final String message) {
        if (secondaryLayout != null) {
            secondaryLayout.setError(message);
            // A single space rather than null puts the primary layout into its error state while
            // the message text appears only once, on the secondary layout.
            layout.setError(" "); // hack to display 2 different error messages, the original message is set to the secondary layout

            if (secondaryLayout.getChildAt(1) != null) {
                secondaryLayout.getChildAt(1).setVisibility(View.VISIBLE);
            }

            if (layout.getChildAt(1) != null) {
                layout.getChildAt(1).setVisibility(View.VISIBLE);
            }
        } else {
            layout.setError(message);
            if (layout.getChildAt(1) != null) {
                layout.getChildAt(1).setVisibility(View.VISIBLE);
            }
        }
    }
}
