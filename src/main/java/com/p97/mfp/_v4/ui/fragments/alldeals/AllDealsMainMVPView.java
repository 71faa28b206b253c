/*
 * Callbacks the presenter uses to drive the deals screen: filter-panel control, delivery of
 * filtered offers, the restricted-offer flag and the offer-freshness check.
 */
package com.p97.mfp._v4.ui.fragments.alldeals;

import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.opensourcesdk.network.responses.homeinforesponse.V4Offer;

import java.util.List;

interface AllDealsMainMVPView extends MVPView {

    void initFilter();

    void collapseList();

    void expandList();

    void onUpdateSuccess(List<V4Offer> data);

    void updateAllPromos(List<V4Offer> data);

    void setShowRestricted(boolean showRestricted);

    boolean isOfferDataNew(List<V4Offer> offersData);

}
