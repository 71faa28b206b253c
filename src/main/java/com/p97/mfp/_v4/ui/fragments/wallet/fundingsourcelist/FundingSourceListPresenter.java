/*
 * Fetches the supported funding sources through the authorized API service and hands them to the
 * list view. The request runs on the io scheduler, results arrive on the Android main thread, and
 * its disposable goes to addDisposable from BasePresenter. A successful result passes the wallets
 * and groupings to fillSupportedFundings, with the list first run through the GooglePayManager and
 * SamsungPayManager generateWallet calls when both are present. A failed result or a stream error
 * sends a fixed "Payment" title and a localized message to onSupportedFunfingsLoadingError.
 */
package com.p97.mfp._v4.ui.fragments.wallet.fundingsourcelist;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.googlepay.GooglePayManager;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.samsungpay.SamsungPayManager;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.SupportedFundingsWithTenantExtensionsResponse;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.WalletGrouping;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FundingSourceListPresenter extends BasePresenter<FundingSourceListMvpView> {
    @Override
    public void attachView(FundingSourceListMvpView mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    void loadFundings() {
        new ServicesFactory()
                .createBaseAuthorizedApiService()
                .getFundingsV4(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<SupportedFundingsWithTenantExtensionsResponse>>() {
                    // Read once when loadFundings builds this observer, so every callback goes to
                    // the view that was attached at that moment.
                    private final FundingSourceListMvpView mvpView = getMVPView();

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registered with the base presenter as soon as the request starts.
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(RequestResult<SupportedFundingsWithTenantExtensionsResponse> result) {
                        if (result.success) {
                            if (result.response != null) {
                                List<SupportedFunding> fundingSources = result.response.wallets;
                                List<WalletGrouping> walletGroupings = result.response.walletGroupings;

                                // Wallets are generated only when the view and both lists are
                                // present; otherwise the lists reach the view unchanged.
                                if (mvpView != null && fundingSources != null && walletGroupings != null) {
                                    fundingSources = GooglePayManager.getInstance().generateWallet(fundingSources);
                                    fundingSources = SamsungPayManager.getInstance().generateWallet(fundingSources);
                                }
                                mvpView.fillSupportedFundings(fundingSources, walletGroupings);
                            } else {
                                // A success with no body is shown as an empty response. The list
                                // holds only what the two generateWallet calls add, and the empty
                                // groupings make the fragment skip grouping.
                                List<SupportedFunding> fundingSources = new ArrayList<>();
                                fundingSources = GooglePayManager.getInstance().generateWallet(fundingSources);
                                fundingSources = SamsungPayManager.getInstance().generateWallet(fundingSources);
                                mvpView.fillSupportedFundings(fundingSources, new ArrayList<>());
                            }
                        } else {
                            // A false result.success and onError send the same message, so in both
                            // cases the fragment pops itself unless its state is already saved.
                            if (mvpView != null) {
                                mvpView.onSupportedFunfingsLoadingError("Payment", Application.getLocalizedString("error_label_something_wrong"));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mvpView != null) {
                            mvpView.onSupportedFunfingsLoadingError("Payment", Application.getLocalizedString("error_label_something_wrong"));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
