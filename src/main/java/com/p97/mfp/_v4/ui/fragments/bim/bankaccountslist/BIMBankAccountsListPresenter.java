/*
 * Registers a chosen bank account with the BIM API and hands the result to the inherited
 * navigation manager. The request runs on the io scheduler and results arrive on the Android main
 * thread. The subscription is tracked in the compositeDisposable inherited from BasePresenter. A
 * progress dialog covers the call and is hidden on both success and error.
 */
package com.p97.mfp._v4.ui.fragments.bim.bankaccountslist;

import com.p97.mfp._v4.ui.fragments.bim.BaseBIMPresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.bim.BimBaseResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BIMBankAccountsListPresenter extends BaseBIMPresenter<BIMBankAccountsListMvpView> {

    void setBankAccount(String bankAccountGUID) {
        // Shown before the request starts; onNext and onError both hide it again.
        getMVPView().showProgressDialog();
        new ServicesFactory().createNonstaticBIMApiService(true)
                .registerBankAccount(bankAccountGUID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<BimBaseResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<BimBaseResponse> requestResult) {
                        getMVPView().hideProgressDialog();
                        // The response and the view both go to handleBaseBimResponse, which
                        // decides what happens after registration.
                        bimNavigationManager.handleBaseBimResponse(requestResult.response, getMVPView());
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().hideProgressDialog();
                        // Every failure, whatever its type, gives the same generic error; the
                        // Throwable is not inspected.
                        getMVPView().showUnknownErrorMessage();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
