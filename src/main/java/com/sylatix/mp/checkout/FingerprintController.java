/*
 * Lifecycle events and user choices that a fingerprint prompt forwards to its controller.
 */
package com.sylatix.mp.checkout;

interface FingerprintController {
    void onCancel();

    void onStart();

    void onStop();

    void onUsePassword();

    void onUsePin(boolean isAddCard);
}
