package com.sylatix.mp.checkout;

import java.util.Map;

/**
 * Checkout outcome callbacks.
 */
interface CheckoutCallback {
    void onError(MasterpassError masterpassError);

    void onSuccess(String str);

    void onSuccessWithData(String str, Map<String, String> map);
}
