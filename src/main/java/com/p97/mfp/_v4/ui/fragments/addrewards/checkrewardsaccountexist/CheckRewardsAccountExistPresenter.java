/*
 * Fetches the loyalty program list for the account-exist screen and prepares it off the main
 * thread. Each program's instrument patterns are rewritten in a map step on the io scheduler, and
 * the result is then delivered on the main thread. There, a successful non-empty list goes to
 * showAddLoyalty, and anything else produces the service-unavailable message. The progress overlay
 * is shown before the request and hidden on either outcome.
 */
package com.p97.mfp._v4.ui.fragments.addrewards.checkrewardsaccountexist;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCardTypeV5;
import com.p97.opensourcesdk.network.responses.RequestResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

class CheckRewardsAccountExistPresenter extends BasePresenter<CheckRewardsAccountExistMVPView> {

    void requestAddLoyalty() {
        getMVPView().showProgress();

        // The map sits before observeOn, so it runs on the io thread and edits the response list
        // in place before the view sees it.
        new ServicesFactory().createBaseAuthorizedApiService().getLoyaltyProgramsNew().map(resp -> {
            ArrayList<LoyaltyCardTypeV5> cards = new ArrayList<>(resp.response.size());
            // On a business error cards stays empty, so the response is cleared and onNext shows
            // the unavailable message instead of an empty list.
            if (!hasBusinessError(errorHandler , resp.error)) {
                for (LoyaltyCardTypeV5 card : resp.response) {
                    for (LoyaltyCardTypeV5.InstrumentInfoType instrumentInfo : card.instrumentInfo) {
                        // Strips the slash delimiters around a segment and then allows any
                        // trailing text; for example "/abc/" becomes "abc", and the next line
                        // turns it into "abc.*$".
                        instrumentInfo.pattern = instrumentInfo.pattern.replaceAll("/([^/]*)/", "$1");
                        instrumentInfo.pattern = instrumentInfo.pattern + ".*$";
                    }
                    cards.add(card);
                }
            }
            resp.response.clear();
            resp.response.addAll(cards);
            return resp;
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<RequestResult<ArrayList<LoyaltyCardTypeV5>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(RequestResult<ArrayList<LoyaltyCardTypeV5>> resp) {
                getMVPView().hideProgress();
                Log.debug("securityQuestions resp");
                if (resp.success && resp.response != null && !resp.response.isEmpty()) {
                    getMVPView().showAddLoyalty(resp.response);
                } else {
                    getMVPView().showMessage(Application.getLocalizedString("v4_loyalty_service_unavailable"));
                }
            }

            @Override
            public void onError(Throwable e) {
                getMVPView().hideProgress();
                // On a transport error the spinner is hidden, the failure logged and the
                // unavailable message shown to the user.
                Log.error("securityQuestions resp err" + e.getMessage());
                getMVPView().showMessage(Application.getLocalizedString("v4_loyalty_service_unavailable"));
            }

            @Override
            public void onComplete() {

            }
        });

    }

}
