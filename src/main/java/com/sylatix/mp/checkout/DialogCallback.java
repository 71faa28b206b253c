package com.sylatix.mp.checkout;

/**
 * Dialog listener that does nothing on either button; screens override what they need.
 */
class DialogCallback implements MasterpassDialog.DialogListener {
    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }
}
