/*
 * Generic outcome callback: either an error, or a typed result.
 */
package com.sylatix.mp.checkout;

interface ResultCallback<R> {
    void onError(MasterpassError error);
    void onSuccess(R result);
}
