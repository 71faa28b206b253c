/*
 * Callback reporting whether the featured deals bar is shown or hidden.
 */
package com.p97.mfp._v4.ui.widgets.featuredpromo;

public interface FeaturedPromoToggle {
    enum Mode {
        FEATURED_DEALS_BAR_HIDDEN,
        FEATURED_DEALS_BAR_SHOWN
    }

    void onFeaturedPromoToggle(Mode mode);
}
