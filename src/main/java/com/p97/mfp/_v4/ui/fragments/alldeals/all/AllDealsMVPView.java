/*
 * Calls the presenter makes on the all-deals screen: show an error text, redraw every row or just
 * one redeemed row by adapter position, replace the offer list, or set it the first time.
 */
package com.p97.mfp._v4.ui.fragments.alldeals.all;

import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.opensourcesdk.network.responses.homeinforesponse.V4Offer;

import java.util.List;

public interface AllDealsMVPView extends MVPView {
    void showNetworkError(String e);

    void updateAdapter();

    void updateCoupon(int i);

    void updatePromos(List<V4Offer> allDeals);

    void showPromotions(List<V4Offer> promotions);
}
