package com.sylatix.mp.checkout;

import android.os.Bundle;

/**
 * The merchant's side of a checkout: supplies the request and receives the result.
 */
public interface MasterpassCheckoutCallback {
    MasterpassCheckoutRequest getCheckoutRequest();

    void onCheckoutComplete(Bundle bundle);

    void onCheckoutError(MasterpassError masterpassError);
}
