/*
 * Runs the step after a card is added: cardAddedSuccessfully fetches the funding list on an IO
 * thread and delivers it on the main thread. getNewWallet compares that list with the baseline
 * given to setPreviousSupportedFundings to find the wallet just added. A good reply with wallets
 * goes to the view's onFundingReloaded; a failed reply or an error hides progress and closes the
 * screen.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource;

import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.SupportedFundingsWithTenantExtensionsResponse;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAddCardPresenter<T extends BaseAddCardMvpView> extends BasePresenter<T> {

    protected List<SupportedFunding> previousSupportedFundings;

    public void setPreviousSupportedFundings(List<SupportedFunding> previousSupportedFundings) {
        this.previousSupportedFundings = previousSupportedFundings;
    }

    protected void cardAddedSuccessfully() {
        loadFunding();
    }

    private void loadFunding() {
        ServicesFactory servicesFactory = new ServicesFactory();
        servicesFactory.createBaseAuthorizedApiService()
                .getFundingsV4(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<SupportedFundingsWithTenantExtensionsResponse>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(RequestResult<SupportedFundingsWithTenantExtensionsResponse> result) {
                        // A successful reply whose wallets list is null calls nothing on the view,
                        // so progress stays shown and the screen stays open.
                        if (result.success && result.response != null) {
                            ArrayList<SupportedFunding> wallets = result.response.wallets;
                            if (wallets != null) {
                                getMVPView().onFundingReloaded(wallets);
                            }
                        } else {
                            // The card is already added, so the screen closes with the server's
                            // message.
                            hasBusinessError(errorHandler, result.error);
                            getMVPView().hideProgress();
                            getMVPView().closeFragment();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The screen closes before the error handler runs, and any exception the
                        // handler throws is swallowed.
                        getMVPView().hideProgress();
                        getMVPView().closeFragment();
                        try {
                            errorHandler.accept(e);
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns the first wallet, as judged by Wallet.equals, that appears under a provider in the
     * new list but not under the same-named provider in the baseline. It skips apple_pay entries,
     * providers whose entry equals the old one, and providers without wallets. For example, old
     * wallets [A, B] and new [A, B, C] under one provider give C.
     */
    public Wallet getNewWallet(final List<SupportedFunding> supportedFundings) {
        if (previousSupportedFundings == null) {
            return null;
        }

        for (SupportedFunding newSupportedFunding : supportedFundings) {

            if ("apple_pay".equalsIgnoreCase(newSupportedFunding.fundingProviderName)) {
                continue;
            }

            for (SupportedFunding oldSupportedFunding : previousSupportedFundings) {
                // Provider names are matched exactly here, though the apple_pay check above
                // ignores case.
                if (newSupportedFunding.fundingProviderName.equals(oldSupportedFunding.fundingProviderName)) {

                    if (!newSupportedFunding.equals(oldSupportedFunding) && newSupportedFunding.hasWallets()) {
                        return getNewWalletFromList(oldSupportedFunding.wallets, newSupportedFunding.wallets);
                    }

                }
            }
        }
        return null;
    }

    protected Wallet getNewWalletFromList(List<Wallet> oldList, List<Wallet> newList) {
        // removeAll changes the passed new list itself, dropping every wallet also found in the
        // old list; the first one left is returned, or null when none is left.
        newList.removeAll(oldList);
        return newList.size() > 0 ? newList.get(0) : null;

    }
}
