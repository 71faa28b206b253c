/*
 * Sends a chosen bank id to the BIM API and passes the response to the BIMNavigationManager
 * inherited from BaseBIMPresenter. The request runs on the io scheduler and is observed on the
 * Android main thread. Its subscription is kept in compositeDisposable. A progress dialog covers
 * the call and is hidden on a response or an error, and every error shows the same generic
 * message.
 */
package com.p97.mfp._v4.ui.fragments.bim.banks;

import com.p97.mfp._v4.ui.fragments.bim.BaseBIMPresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.bim.BimBankResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class BIMBanksPresenter extends BaseBIMPresenter<BIMBanksMvpView> {

    public BIMBanksPresenter() {

    }

    public void requestForBank(int bank_id) {
        getMVPView().showProgressDialog();
        // The id is passed to postBank as a one-entry map under the key bank_id; for example,
        // requestForBank(7) sends {bank_id=7}.
        Map<String, Integer> map = new HashMap<>();
        map.put("bank_id", bank_id);
        new ServicesFactory().createNonstaticBIMApiService(true)
                .postBank(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<BimBankResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracking the subscription in compositeDisposable lets the presenter
                        // dispose of it along with its other requests.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<BimBankResponse> requestResult) {
                        getMVPView().hideProgressDialog();
                        // The navigation manager receives the response and the view and decides
                        // the next step after a bank is chosen.
                        bimNavigationManager.handleBaseBimResponse(requestResult.response, getMVPView());
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().hideProgressDialog();
                        // The error's type is not inspected; any failure shows the generic message
                        // once the dialog is hidden.
                        getMVPView().showUnknownErrorMessage();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
