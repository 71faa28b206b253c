/*
 * Loads the loyalty programs for the card-exist screen and chooses between two outcomes. A
 * successful non-empty list is copied into an array and scanned for a program that KickbackUtils
 * recognises by type or pattern. The first match triggers a second request for security questions,
 * whose result reaches the view through showContent together with all the programs. If nothing
 * matches, the programs go straight to showAddLoyalty. Each request shows the progress overlay
 * first and hides it when its result or error arrives, and both subscriptions are added to
 * compositeDisposable.
 */
package com.p97.mfp._v4.ui.fragments.addrewards.checkrewardscardexist;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.mfp.ui.utils.KickbackUtils;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCardType;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.loyaltycards.KRSSecurityQuestions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

class CheckRewardsCardExistPresenter extends BasePresenter<CheckRewardsCardExistMVPView> {

    /**
     * Failures differ by kind: an unsuccessful or empty reply shows the service-unavailable
     * message, while a transport error shows the connection-problem message.
     */
    void requestAddLoyalty() {
        getMVPView().showProgress();

        new ServicesFactory().createBaseAuthorizedApiService().getLoyaltyPrograms()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<ArrayList<LoyaltyCardType>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(RequestResult<ArrayList<LoyaltyCardType>> resp) {
                getMVPView().hideProgress();
                Log.debug("securityQuestions resp");
                if (resp.success && resp.response != null && !resp.response.isEmpty()) {
                    // Sizing the array to the list lets toArray fill it directly, and this same
                    // array holding every program is passed on whichever branch follows.
                    LoyaltyCardType[] cards = new LoyaltyCardType[resp.response.size()];
                    cards = resp.response.toArray(cards);
                    // Example: with three programs where only the second matches, the loop stops
                    // at the second, one security-question request is made with all three
                    // programs, and showAddLoyalty is not called.
                    for (LoyaltyCardType card : resp.response) {
                        if (KickbackUtils.isInKRSCardList(card.loyaltyProgramType) ||
                            KickbackUtils.isInKRSPattern(card.pattern)) {
                            // hideProgress has already run above, and the follow-up request shows
                            // the overlay again for the second call.
                            requestKRSSecurityQuestionsAndEnroll(cards);
                            return;
                        }
                    }
                    getMVPView().showAddLoyalty(cards);
                } else {
                    getMVPView().showMessage(Application.getLocalizedString("v4_loyalty_service_unavailable"));
                }
            }

            @Override
            public void onError(Throwable e) {
                getMVPView().hideProgress();
                // On a transport error the spinner is hidden, the failure logged and a message
                // shown to the user.
                Log.error("securityQuestions resp err" + e.getMessage());
                getMVPView().showMessage(Application.getLocalizedString("v4_common_connection_to_server_problem"));
            }

            @Override
            public void onComplete() {

            }
        });

    }

    private void requestKRSSecurityQuestionsAndEnroll(final LoyaltyCardType[] cards) {
        getMVPView().showProgress();

        new ServicesFactory().createBaseAuthorizedApiService().securityQuestions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<KRSSecurityQuestions>>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(RequestResult<KRSSecurityQuestions> resp) {
                getMVPView().hideProgress();
                Log.debug("securityQuestions resp");
                // Only the success flag is checked here; the response is passed to showContent as
                // received, and the fragment checks the question list when enroll is tapped.
                if (resp.success) {
                    getMVPView().showContent(cards, resp.response);
                } else {
                    getMVPView().showMessage(Application.getLocalizedString("v4_common_connection_to_server_problem"));
                }

            }

            @Override
            public void onError(Throwable e) {
                getMVPView().hideProgress();
                // Errors are logged at debug level and a message is shown to the user.
                Log.debug("securityQuestions error");
                getMVPView().showMessage(Application.getLocalizedString("v4_common_connection_to_server_problem"));
            }

            @Override
            public void onComplete() {

            }
        });


    }

}
