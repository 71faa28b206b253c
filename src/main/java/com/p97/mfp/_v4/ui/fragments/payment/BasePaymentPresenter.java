/*
 * Fetches a wallet's available balance for payment screens. getBalance builds a request from the
 * wallet's payment source id, runs it on the io scheduler and delivers the result to the attached
 * view on the Android main thread. A response without a business error becomes a two-decimal
 * string for setGiftCardBalance. A business error or a stream error becomes a localized message
 * for onBalanceFailed. The subscription is handed to addDisposable so the base presenter holds it.
 */
package com.p97.mfp._v4.ui.fragments.payment;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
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

public abstract class BasePaymentPresenter<T extends BasePaymentMvpView> extends BasePresenter<T> {
    /**
     * wallet must not be null; its userPaymentSourceId is the only value sent, wrapped in a
     * V5UnregisterWalletRequest, which getBalance takes.
     */
    public void getBalance(Wallet wallet) {
        V5UnregisterWalletRequest request = new V5UnregisterWalletRequest(wallet.userPaymentSourceId);

        new ServicesFactory()
                .createBaseAuthorizedApiService()
                .getBalance(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<AvailableBalanceResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(RequestResult<AvailableBalanceResponse> availableBalanceResponseRequestResult) {
                        // A business error inside a successful response goes to onBalanceFailed
                        // as the localized text of its error key.
                        if (!hasBusinessError(errorHandler, availableBalanceResponseRequestResult.error)) {
                            // With the pattern 0.00 the result always has two decimals and at
                            // least one integer digit: 5 gives 5.00 and 0.456 gives 0.46. Rounding
                            // is HALF_EVEN, and the decimal separator follows the default locale,
                            // so some locales give 5,00.
                            DecimalFormat decimalFormat = new DecimalFormat("0.00");
                            String formattedBalance;
                            double balanceAmount = availableBalanceResponseRequestResult.response.balanceAmount;
                            formattedBalance = decimalFormat.format(balanceAmount);

                            getMVPView().setGiftCardBalance(formattedBalance);
                        } else {
                            getMVPView().onBalanceFailed(
                                    Application.getLocalizedString(availableBalanceResponseRequestResult.error.key)
                            );
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every stream error, whatever its type, is reported with the same
                        // bad-connection message, and the error itself is not passed on.
                        getMVPView().onBalanceFailed(Application.getLocalizedString("common_bad_network_connection"));
                    }

                    @Override
                    public void onComplete() {
                        // Do nothing
                    }
                });
    }
}
