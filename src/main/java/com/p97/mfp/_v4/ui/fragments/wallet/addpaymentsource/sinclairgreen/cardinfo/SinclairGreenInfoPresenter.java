/*
 * Sends the two Sinclair Green wallet changes, unregister and nickname update, as authorized
 * requests. Each request runs on an io thread and is observed on the main thread. Each
 * subscription goes to addDisposable, business errors are read from the response in onNext, and
 * the outcome is passed to the view.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.sinclairgreen.cardinfo;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoPresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.requests.UpdateWalletRequest;
import com.p97.opensourcesdk.network.requests.V5UnregisterWalletRequest;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SinclairGreenInfoPresenter extends BaseCardInfoPresenter<SinclairGreenInfoMvpView> {
    @Override
    public void removeWallet(final Wallet deleteModel) {
        // Captured before the request so the success callback can report which source was removed.
        final int sourceId = deleteModel.userPaymentSourceId;
        V5UnregisterWalletRequest request = new V5UnregisterWalletRequest(deleteModel.userPaymentSourceId);
        new ServicesFactory()
                .createBaseAuthorizedApiService()
                .v5UnregisterWallet(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmptyRequestResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(EmptyRequestResult requestResult) {
                        // A business error arrives as a normal response, and its raw key goes to
                        // the view.
                        if (hasBusinessError(errorHandler, requestResult.error)) {
                            getMVPView().onWalletDeleteFailed(requestResult.error.key);
                        } else {
                            Log.debugFormat("Delete funding successful.");
                            getMVPView().onWalletDeleteSuccessful(sourceId);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures pass a localized network message in place of an error
                        // key; hiding progress is left to the view.
                        getMVPView().onWalletDeleteFailed(Application.getLocalizedString("common_bad_network_connection"));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void saveNickname(Integer sourceId, final String nickName) {
        // The request carries the source id, the string "nickname" and the new value.
        new ServicesFactory()
                .createBaseAuthorizedApiService()
                .sinclairUpdateWallet(new UpdateWalletRequest(sourceId, "nickname", nickName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmptyRequestResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(EmptyRequestResult result) {
                        // Business errors arrive through onNext; success is reported only without one.
                        getMVPView().hideProgress();
                        if (!hasBusinessError(errorHandler, result.error)) {
                            getMVPView().onSaveNicknameSuccess(nickName);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only hides progress, and onSaveNicknameSuccess is not called.
                        getMVPView().hideProgress();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
