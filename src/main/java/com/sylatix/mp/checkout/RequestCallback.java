/*
 * Reports a request's outcome: success without a value, or a MasterpassError.
 */
package com.sylatix.mp.checkout;

interface RequestCallback {
    void onSuccess();

    void onError(MasterpassError error);
}
