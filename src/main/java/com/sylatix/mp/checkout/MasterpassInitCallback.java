package com.sylatix.mp.checkout;

/**
 * Tells the merchant how SDK initialization ended.
 */
public interface MasterpassInitCallback {
    void onInitSuccess();

    void onInitError(MasterpassError masterpassError);
}
