package com.pelvinex.checkout;

/** The screen a manual checkout runs in, started by its launcher with the launch's request id. */
public final class CheckoutResultActivity extends CheckoutWebViewActivity {
}
