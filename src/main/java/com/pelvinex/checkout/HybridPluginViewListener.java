package com.pelvinex.checkout;

/** The merchant's views around the checkout: hidden while the checkout shows. */
public interface HybridPluginViewListener {
    void hideViews();

    void showViews();
}
