/*
 * Sends the bank form's already encrypted values to the BIM API and decides what happens with the
 * reply. makeRequest calls continueLoginBank; when the reply's redirect is "bankcontinue", it
 * waits five seconds and then calls checkBankCall with the same map, and otherwise it passes the
 * reply to the navigation manager. checkBankCall sends one checkBank request and always hands the
 * reply to the navigation manager. Both run the call on an I/O thread, deliver results on the main
 * thread, and register their subscriptions in compositeDisposable, so disposing the presenter
 * stops them.
 */
package com.p97.mfp._v4.ui.fragments.bim.bankscreen;

import android.os.CountDownTimer;

import com.p97.mfp._v4.ui.fragments.bim.BaseBIMPresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.requests.BimCheckRequest;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.bim.BimBankDynamicFormResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class BIMBankScreenPresenter extends BaseBIMPresenter<BIMBankScreenMvpView> {

    /**
     * The timer callback captures the params map, so the follow-up check reuses exactly the values
     * sent with this request.
     */
    public void makeRequest(final Map<String, String> params) {
        BimCheckRequest bimCheckRequest = new BimCheckRequest(params);

        // Shown before subscribing and hidden again in onNext or onError.
        getMVPView().showProgressDialog();

        ServicesFactory servicesFactory = new ServicesFactory();
        servicesFactory.createNonstaticBIMApiService(true).continueLoginBank(bimCheckRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<BimBankDynamicFormResponse>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the subscription here lets the presenter cancel an in-flight call
                        // when its composite is cleared.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<BimBankDynamicFormResponse> result) {
                        getMVPView().hideProgressDialog();
                        BimBankDynamicFormResponse response = result.response;

                        // The comparison ignores case, so "BankContinue" also triggers the delayed
                        // check. Any other value, including null, goes to the navigation manager.
                        if("bankcontinue".equalsIgnoreCase(response.redirect)){
                            // Runs once after 5000 ms; the 1 ms tick interval does nothing, as
                            // onTick is empty. The timer is cancelled through compositeDisposable
                            // together with the presenter.
                            final CountDownTimer countDownTimer = new CountDownTimer(5000, 1) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    //do nothing
                                }

                                @Override
                                public void onFinish() {
                                    checkBankCall(params);
                                }
                            };
                            // The timer is started before its cancel action is registered; that
                            // action only matters while the five seconds have not yet passed.
                            countDownTimer.start();
                            compositeDisposable.add(Disposables.fromAction(new Action() {
                                @Override
                                public void run() {
                                    countDownTimer.cancel();
                                }
                            }));
                        }
                        else {
                            bimNavigationManager.handleBaseBimResponse(response, getMVPView());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error from the call ends in the same generic message, with no retry.
                        getMVPView().hideProgressDialog();
                        getMVPView().showUnknownErrorMessage();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Unlike makeRequest, this method does not look at redirect, so a second "bankcontinue" reply
     * is not retried here but is handed to the navigation manager.
     */
    public void checkBankCall(final Map<String, String> params) {
        BimCheckRequest bimCheckRequest = new BimCheckRequest(params);

        getMVPView().showProgressDialog();

        ServicesFactory servicesFactory = new ServicesFactory();
        servicesFactory.createNonstaticBIMApiService(true).checkBank(bimCheckRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<BimBankDynamicFormResponse>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<BimBankDynamicFormResponse> result) {
                        getMVPView().hideProgressDialog();
                        BimBankDynamicFormResponse response = result.response;

                        bimNavigationManager.handleBaseBimResponse(response, getMVPView());
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().hideProgressDialog();
                        getMVPView().showUnknownErrorMessage();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
