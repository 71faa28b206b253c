/*
 * Sends favorite saves and coupon redeems for a single offer to the authorized API service and
 * reports each outcome to the attached AllDealsMVPView. Both requests run on the io scheduler and
 * deliver on the Android main thread, and each subscription is passed to addDisposable. A response
 * counts as failed when hasBusinessError flags its error or when success is false. A failure shows
 * a message and redraws all rows; only a successful redeem changes the offer and redraws one row.
 * attachView and detachView only defer to BasePresenter.
 */
package com.p97.mfp._v4.ui.fragments.alldeals.all;

import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.requests.RedeemCouponRequest;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.homeinforesponse.V4Offer;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AllDealsPresenter extends BasePresenter<AllDealsMVPView> {
    @Override
    public void attachView(AllDealsMVPView mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    /**
     * isFavorite is the state to store for the offer id. A successful save changes nothing
     * locally, because the caller has already updated the view.
     */
    public void onFavoriteClicked(V4Offer promotion, final boolean isFavorite) {
        new ServicesFactory()
                .createBaseAuthorizedApiService()
                .saveOffer(promotion.offerId, isFavorite)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmptyRequestResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(EmptyRequestResult requestResult) {
                        // An unsuccessful result without an error object shows no server message.
                        if (hasBusinessError(errorHandler, requestResult.error)) {
                            // When hasBusinessError flags the error object, the partner API
                            // message from that object is shown.
                            handleNetworkError(promotion, requestResult.error.partnerApiMessage);
                        } else if (!requestResult.success) {
                            // success false with a null error object passes a null message to the
                            // view.
                            handleNetworkError(promotion, requestResult.error != null ? requestResult.error.partnerApiMessage : null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing failures show the throwable's localized message.
                        handleNetworkError(promotion, e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * position is the row's adapter position. It is returned unchanged to updateCoupon so that
     * only that row is redrawn.
     */
    public void onRedeemClicked(final V4Offer promotion, final int position) {
        new ServicesFactory()
                .createBaseAuthorizedApiService()
                .redeemCoupon(new RedeemCouponRequest(promotion.offerId, "clip"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<V4Offer>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(RequestResult<V4Offer> requestResult) {
                        // Cleared on any response so the row stops showing a pending request; the
                        // error path through onError clears it as well.
                        promotion.isRedeemRequesting = false;
                        if (hasBusinessError(errorHandler, requestResult.error)) {
                            handleNetworkError(promotion, requestResult.error.partnerApiMessage);
                        } else if (!requestResult.success) {
                            handleNetworkError(promotion, requestResult.error != null ? requestResult.error.partnerApiMessage : null);
                        } else {
                            // Marks the offer as clipped and copies the expiry from the response.
                            // This reads response without a null check, so a successful result
                            // must carry one.
                            promotion.ctaType = "clip";
                            promotion.couponExpirationDateTime = requestResult.response.couponExpirationDateTime;
                            getMVPView().updateCoupon(position);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        promotion.isRedeemRequesting = false;
                        handleNetworkError(promotion, e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Every failure path of both requests ends here: the message (possibly null) is shown, then
     * the whole list is redrawn from the offers' current fields.
     */
    private void handleNetworkError(V4Offer promotion, String message) {
        getMVPView().showNetworkError(message);
        getMVPView().updateAdapter();
    }
}
