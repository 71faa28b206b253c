/*
 * Runs three authorized API calls for the favorites tab. Each call runs on the io scheduler, its
 * results are observed on the main thread, and its Disposable is passed to addDisposable. Each
 * response falls into one of three cases: a business error, an unsuccessful result, or success.
 * getFavoritePromotions sends its errors straight to showNetworkError, while the favorite and
 * redeem calls send theirs through handleNetworkError, which also refreshes the adapter.
 * getFavoriteOffersInList turns the loaded ids into offer objects.
 */
package com.p97.mfp._v4.ui.fragments.alldeals.favorites;

import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.requests.RedeemCouponRequest;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.homeinforesponse.V4Offer;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Favorites tab: loads the saved offer ids, and runs favorite and redeem requests like the
 * all-deals tab, reporting back on the main thread.
 */
public class AllDealsFavoritePresenter extends BasePresenter<AllDealsFavoriteMVPView> {

    public void getFavoritePromotions() {
        // The progress shown here is hidden in both onNext and onError; onComplete does not touch
        // it.
        getMVPView().showProgress();
        new ServicesFactory()
                .createBaseAuthorizedApiService()
                .getFavoritesOffersV4()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<ArrayList<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(RequestResult<ArrayList<String>> requestResult) {
                        getMVPView().hideProgress();
                        // The business-error check runs first. A plain unsuccessful result may
                        // have no error object, and in that case null is passed as the message.
                        if (hasBusinessError(errorHandler, requestResult.error)) {
                            getMVPView().showNetworkError(requestResult.error.partnerApiMessage);
                        } else if (!requestResult.success) {
                            getMVPView().showNetworkError(requestResult.error != null ? requestResult.error.partnerApiMessage : null);
                        } else {
                            // A successful result with no body shows an empty list rather than
                            // handing null to the view.
                            getMVPView().showPromotions(requestResult.response != null ? requestResult.response : new ArrayList<>());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().hideProgress();
                        // Exceptions from the call arrive here instead of in onNext, and the
                        // throwable's localized message, which may be null, is shown.
                        getMVPView().showNetworkError(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The offers of allDeals whose id is in the favorite ids, in the order of allDeals.
     */
    public List<V4Offer> getFavoriteOffersInList(List<String> favoriteIds, List<V4Offer> allDeals) {
        // Returns a new list that is empty when either input is null, so the result is never null.
        List<V4Offer> favorites = new ArrayList<>();
        if (favoriteIds == null || allDeals == null) {
            return favorites;
        }
        for (V4Offer offer : allDeals) {
            // Example: ids [b, a] and deals [a, b, c] give [a, b], because the order follows
            // allDeals; an offer listed twice in allDeals appears twice. contains scans the id
            // list, so the cost grows with the product of the two sizes.
            if (favoriteIds.contains(offer.offerId)) {
                favorites.add(offer);
            }
        }
        return favorites;
    }

    public void onFavoriteClicked(V4Offer promotion, final boolean isFavorite) {
        // Shows no progress; success makes no view update, and only failures reach the view.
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
                        if (hasBusinessError(errorHandler, requestResult.error)) {
                            handleNetworkError(requestResult.error.partnerApiMessage);
                        } else if (!requestResult.success) {
                            handleNetworkError(requestResult.error != null ? requestResult.error.partnerApiMessage : null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleNetworkError(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * position is passed unchanged to updateCoupon, so only that row is refreshed.
     */
    public void onRedeemClicked(final V4Offer promotion, final int position) {
        // The fixed action "clip" is sent as the redeem type and, on success, is also written into
        // ctaType.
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
                        // Cleared on every response, before the error branches, so the row leaves
                        // its requesting state whatever the outcome; onError clears it as well.
                        promotion.isRedeemRequesting = false;
                        if (hasBusinessError(errorHandler, requestResult.error)) {
                            handleNetworkError(requestResult.error.partnerApiMessage);
                        } else if (!requestResult.success) {
                            handleNetworkError(requestResult.error != null ? requestResult.error.partnerApiMessage : null);
                        } else {
                            promotion.ctaType = "clip";
                            // The new expiration date comes from the returned offer; ctaType and
                            // this date are the only fields changed on the local object.
                            promotion.couponExpirationDateTime = requestResult.response.couponExpirationDateTime;
                            getMVPView().updateCoupon(position);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        promotion.isRedeemRequesting = false;
                        handleNetworkError(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Besides showing the message, refreshes the whole adapter so every row is redrawn from the
     * current offer data after a failed favorite or redeem.
     */
    private void handleNetworkError(String message) {
        getMVPView().showNetworkError(message);
        getMVPView().updateAdapter();
    }
}
