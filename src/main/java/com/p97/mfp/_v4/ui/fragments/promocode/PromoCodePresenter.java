/*
 * Sends a promo code to the authorized API's redeem call and reports the outcome to PromoCodeView.
 * The call is subscribed on the io scheduler and observed on the main thread, so every view
 * callback below touches widgets on the UI thread. A result whose success flag is true opens
 * PromoCodeSuccessFragment, and a false result or any error hides progress and replays the
 * invalid-code animation.
 */
package com.p97.mfp._v4.ui.fragments.promocode;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.requests.RedeemPromoCodeRequest;
import com.p97.opensourcesdk.network.responses.RedeemPromoCodeResponse;
import com.p97.opensourcesdk.network.responses.RequestResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PromoCodePresenter extends BasePresenter<PromoCodeView> {

    /**
     * PromoCodeFragment calls this after its own empty check, so the code it sends is non-empty
     * and at most 15 characters long.
     */
    void checkPromoCode(String code) {

        // The loyalty program id is read from feature preferences on each call, and the code goes
        // in as the last argument.
        final RedeemPromoCodeRequest request = new RedeemPromoCodeRequest(
                "",
                Application.getFeaturePreferences().featureLoyaltyProgramId().get(),
                "",
                code);

        // Progress is shown before the call is subscribed, and each outcome path below hides it.
        getMVPView().showProgress();
        new ServicesFactory().createBaseAuthorizedApiService()
                .redeemPromoCode(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<RedeemPromoCodeResponse>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(RequestResult<RedeemPromoCodeResponse> redeemPromoCodeResponseItem) {


                        // Progress is hidden as soon as any result arrives, before the success
                        // flag is checked.
                        getMVPView().hideProgress();

                        RedeemPromoCodeResponse response = redeemPromoCodeResponseItem.response;

                        // The success flag alone decides the branch.
                        if (redeemPromoCodeResponseItem.success) {
                            PromoCodeSuccessFragment promoCodeSuccessFragment = PromoCodeSuccessFragment.newInstance();
                            getMVPView().showFragment(promoCodeSuccessFragment, PromoCodeSuccessFragment.TAG);

                        } else {
                            getMVPView().hideProgress();
                            getMVPView().invalidPumpNumberAnimationPlay();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().hideProgress();
                        getMVPView().invalidPumpNumberAnimationPlay();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
