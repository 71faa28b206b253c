package com.pelvinex.checkout;

/** The screen a hybrid checkout continues in; the fragment that started it waits for its result (request 215). */
public final class CheckoutRedirectActivity extends CheckoutWebViewActivity {
}
