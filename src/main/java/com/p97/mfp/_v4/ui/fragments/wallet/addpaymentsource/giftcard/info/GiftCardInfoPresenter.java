/*
 * Fetches a gift card balance for GiftCardInfoMvpView on top of BaseCardInfoPresenter. getBalance
 * sends the card's payment source id to the authorized API on an IO thread. Back on the main
 * thread, it either formats the amount or turns the error into localized text, then calls the
 * view.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.giftcard.info;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoPresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.requests.V5UnregisterWalletRequest;
import com.p97.opensourcesdk.network.responses.GiftCard.AvailableBalanceResponse;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;

public class GiftCardInfoPresenter extends BaseCardInfoPresenter<GiftCardInfoMvpView> {

    public void getBalance(Wallet wallet) {
        // Only the wallet's userPaymentSourceId is sent, wrapped in V5UnregisterWalletRequest.
        V5UnregisterWalletRequest request = new V5UnregisterWalletRequest(wallet.userPaymentSourceId);
        // The request runs on the IO scheduler and the callbacks on the Android main thread, so
        // the view can be updated directly.
        new ServicesFactory().createBaseAuthorizedApiService().getBalance(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<AvailableBalanceResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registers the subscription with the base presenter's disposables.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(RequestResult<AvailableBalanceResponse> availableBalanceResponseRequestResult) {

                        // errorHandler and hasBusinessError come from the base presenter; a
                        // business error takes the else branch.
                        if (!hasBusinessError(errorHandler, availableBalanceResponseRequestResult.error)) {
                            double nPrice = availableBalanceResponseRequestResult.response.balanceAmount;
                            // The pattern 0.00 gives two decimals and at least one integer digit,
                            // so 7.5 becomes 7.50 and 0.3 becomes 0.30; the decimal symbol follows
                            // the default locale.
                            DecimalFormat decimalFormat = new DecimalFormat("0.00");
                            String formatBal = decimalFormat.format(nPrice);
                            getMVPView().showBalance(formatBal);
                        } else {
                            // The error key is localized here, so the view shows the text exactly
                            // as it receives it.
                            getMVPView().onBalanceFailed(Application.getLocalizedString(availableBalanceResponseRequestResult.error.key));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every transport failure, whatever its cause, maps to the same network
                        // message.
                        getMVPView().onBalanceFailed(Application.getLocalizedString("common_bad_network_connection"));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
