/*
 * Receives the outcome of a checkout request: an error, a plain body, or a body with response
 * headers.
 */
package com.sylatix.mp.checkout;

import java.util.Map;

interface CheckoutCallback {
    void onError(MasterpassError masterpassError);

    void onSuccess(String body);

    void onSuccessWithData(String body, Map<String, String> headers);
}
