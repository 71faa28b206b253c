/*
 * Calls AllDealsFavoritePresenter makes on the favorites tab: deliver favorite offer ids, show an
 * error, toggle the loading indicator, redraw one row or all rows, and refilter a new offer list.
 */
package com.p97.mfp._v4.ui.fragments.alldeals.favorites;

import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.opensourcesdk.network.responses.homeinforesponse.V4Offer;

import java.util.List;

interface AllDealsFavoriteMVPView extends MVPView {
    void showPromotions(List<String> promotions);

    void showNetworkError(String e);

    void showProgress();

    void hideProgress();

    void updateCoupon(int position);

    void updateAdapter();

    void updatePromos(List<V4Offer> allDeals);
}
