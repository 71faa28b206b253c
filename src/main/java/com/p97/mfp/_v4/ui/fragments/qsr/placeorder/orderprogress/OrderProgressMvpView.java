/*
 * Callbacks through which the presenter hands the view a place-order failure, as title and
 * subheader, or the response.
 */
package com.p97.mfp._v4.ui.fragments.qsr.placeorder.orderprogress;

import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.mfp.network.qsr.responses.PlaceOrderResponse;

public interface OrderProgressMvpView extends MVPView {

    void onPlaceOrderFailed(String title, String subheader);

    void onPlaceOrderDone(PlaceOrderResponse response);
}
