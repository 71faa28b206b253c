/*
 * Starts the place-order request on the given payment processor and forwards its success or
 * failure to the attached view. The presenter's compositeDisposable is passed along with the
 * result listener.
 */
package com.p97.mfp._v4.ui.fragments.qsr.placeorder.orderprogress;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp._v4.ui.paymentprocessors.PaymentProcessor;
import com.p97.mfp.data.repo.QSRRepository;
import com.p97.mfp.network.qsr.responses.PlaceOrderResponse;

public class OrderProgressPresenter extends BasePresenter<OrderProgressMvpView> {

    private QSRRepository qsrRepository = Application.getInstance().getQsrRepo();

    public OrderProgressPresenter() {
    }

    @Override
    public void attachView(OrderProgressMvpView mvpView) {
        super.attachView(mvpView);
    }

    public void loadPayAtPump(PaymentProcessor paymentProcessor) {
        paymentProcessor.executePlaceOrderRequest(new PaymentProcessor.PlaceOrderResultListener() {
            @Override
            public void onPlaceOrderDone(PlaceOrderResponse placeOrderResponse) {
                // The view is looked up on each callback because it may have detached while the
                // request ran; results then go nowhere.
                OrderProgressMvpView mvpView = getMVPView();
                if (mvpView != null) {
                    mvpView.onPlaceOrderDone(placeOrderResponse);
                }
            }

            @Override
            public void onPlaceOrderFailed(String message, String submessage) {
                if (getMVPView() != null)
                    getMVPView().onPlaceOrderFailed(message, submessage);
            }
        }, compositeDisposable);
    }
}
