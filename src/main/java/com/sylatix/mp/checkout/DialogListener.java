package com.sylatix.mp.checkout;

/**
 * Dialog Dismiss listener will be invoked on dismiss dialog
 */

public interface DialogListener {
    /**
     * Takes no arguments, so implementers cannot tell how the dialog was dismissed.
     */
    void onDialogDismiss();
}
