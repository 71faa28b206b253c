/*
 * Presenter base for card detail screens, running two wallet requests against the authorized API
 * service. Each call builds a new service, runs the request on the io scheduler and delivers
 * results on the Android main thread. The subscription is handed to addDisposable so the base
 * presenter can track it, and the outcome goes back to the MVP view.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.requests.UpdateNicknameRequest;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseCardInfoPresenter<T extends BaseCardInfoMvpView> extends BasePresenter<T> {

    public void removeWallet(Wallet item) {
        // The API call takes the id as a string, while the int copy is kept for the success
        // callback, so the view gets the same numeric id it passed in, such as 42 giving "42".
        String supportedWalletId = Integer.toString(item.userPaymentSourceId);
        final int userPaymentSourceId = item.userPaymentSourceId;
        new ServicesFactory().createBaseAuthorizedApiService().deleteFunding(supportedWalletId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmptyRequestResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(EmptyRequestResult result) {
                        // A response that arrives but carries a business error counts as a failed
                        // delete, and the view receives the error key from that response.
                        if (!hasBusinessError(errorHandler, result.error)) {
                            Log.debugFormat("Delete funding successful.");
                            getMVPView().onWalletDeleteSuccessful(userPaymentSourceId);
                        } else {
                            getMVPView().onWalletDeleteFailed(result.error.key);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport or parsing failure gives the view a localized network
                        // message in place of a server key, through the same failure callback.
                        getMVPView().onWalletDeleteFailed(Application.getLocalizedString("common_bad_network_connection"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * _paymentSourceId must not be null, because toString() is called on it to build the request
     * id.
     */
    public void saveNickname(Integer _paymentSourceId, String nickName) {
        new ServicesFactory().createBaseAuthorizedApiService().updateNickname(_paymentSourceId.toString(), new UpdateNicknameRequest(nickName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<EmptyRequestResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(RequestResult<EmptyRequestResult> result) {
                        // Only an error-free response is treated as a successful save of the
                        // nickname.
                        getMVPView().hideProgress();
                        // If the response has a business error, the progress is still hidden but
                        // no success callback is made, so the nickname shown stays unchanged.
                        if (!hasBusinessError(errorHandler, result.error)) {
                            getMVPView().onSaveNicknameSuccess(nickName);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure only hides the progress, and the view gets no other
                        // notice.
                        getMVPView().hideProgress();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
