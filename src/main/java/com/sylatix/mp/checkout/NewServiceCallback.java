/*
 * Receives a request's outcome: parsed success data, a parsed error body, or a MasterpassError.
 */
package com.sylatix.mp.checkout;

interface NewServiceCallback<R, E> {

    void onResponse(R data);

    void onFail(MasterpassError error);

    void onErrorResponse(E data);
}
