/*
 * Base for handlers linked through nextAction, each executing a request with a callback.
 */
package com.sylatix.mp.checkout;

import android.os.Bundle;

abstract class BaseEventHandler {
    BaseEventHandler nextAction;

    abstract void execute(String requestType, RequestCallback callback, Bundle bundle);
}
