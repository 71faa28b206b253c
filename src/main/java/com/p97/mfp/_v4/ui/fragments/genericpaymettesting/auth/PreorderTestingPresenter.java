/*
 * Loads station data for a fixed location and store, offers pumps, wallets and fixed amount lists
 * as choices, and sends a preorder authorization through a payment processor. onReady requests
 * home data. When that data has no wallets and the user is logged in, loadFundings fetches funding
 * sources, writes them into the same response, then calls handleResponse; otherwise handleResponse
 * runs at once and fills every list on the view. The setters store the user's picks in shared
 * fields and call processState to toggle visibility and the payment button. authorizePayment needs
 * a finished load and a selected wallet, and on success hands the processor and a snapshot of all
 * choices to the view.
 */
package com.p97.mfp._v4.ui.fragments.genericpaymettesting.auth;

import android.content.Context;
import android.text.TextUtils;

import com.p97.mfp.Application;
import com.p97.mfp._data.DataManager;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.googlepay.GooglePayManager;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.samsungpay.SamsungPayManager;
import com.p97.mfp._v4.ui.paymentprocessors.PaymentProcessor;
import com.p97.mfp._v4.ui.paymentprocessors.PaymentProcessorBuilder;
import com.p97.mfp.network.ServicesFactory;
import com.p97.mfp.preferences.P97Prefs;
import com.p97.opensourcesdk.network.genericpayments.AuthorizationResponse;
import com.p97.opensourcesdk.network.genericpayments.SaleItem;
import com.p97.opensourcesdk.network.requests.HomeInfoRequestData;
import com.p97.opensourcesdk.network.requests.V5FundingRequestData;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.SupportedFundingsWithTenantExtensionsResponse;
import com.p97.opensourcesdk.network.responses.V4HomeInfoResponse;
import com.p97.opensourcesdk.network.responses.homeinforesponse.stationdetails.StationDetails;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.WalletGrouping;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;
import com.urbanairship.UAirship;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PreorderTestingPresenter extends BasePresenter<PreorderTestingMVPView> {
    private static final String TAG = PreorderTestingPresenter.class.getName();

    /**
     * Coordinates sent as the request location in onReady; the trailing comment holds the same
     * pair.
     */
    private static final double LATTITUDE = 53.9114073;//53.9114073,27.5186329
    private static final double LONGITUDE = 27.5186329;
    private static final String STATION_ID = "bf5a3597-04cb-44ed-8437-e5c77a0569d8";

    /**
     * In each of these lists 0.0 means none. processState treats a non-zero empty-auth value and
     * non-zero amount or product values as excluding each other.
     */
    private static Double[] amountsList = new Double[]{0.0, 12.5, 25.0};
    private static Double[] productsList = new Double[]{0.0, 25.0, 50.0};
    private static Double[] emptyAuthList = new Double[]{0.0, 25.0, 50.0};
    private static String[] transactionOrigins = new String[]{"Inside", "Outside"};

    /**
     * Stays null until a home-data request succeeds; authorizePayment and findFoundingSource read
     * it, so they depend on that load.
     */
    private V4HomeInfoResponse homeInfoResponse;

    /**
     * Selections start null and are set only through the public setters below, which the view
     * calls.
     */
    private Wallet selectedWallet;
    private Integer selectedPumpNumber;
    private Double selectedAmount;
    private Double selectedProduct;
    private Double selectedEmptyAuth;
    private String selectedTransactionOrigin;

    public PreorderTestingPresenter() {
    }


    /**
     * Disables payment and shows progress first. Progress is cleared on a failed result, on a
     * thrown error, or after wallets are prepared.
     */
    public void onReady() {
        getMVPView().updatePaymentBtn(false);
        getMVPView().updateProgress(true);

        P97Prefs prefs = new P97Prefs();
        HomeInfoRequestData homeInfoRequestData = new HomeInfoRequestData(prefs.getTenantId());
        // The push channel id is attached only when the push manager reports a non-empty one.
        if (!TextUtils.isEmpty(UAirship.shared().getPushManager().getChannelId())) {
            homeInfoRequestData.channelId = UAirship.shared().getPushManager().getChannelId();
        }
        homeInfoRequestData.latitude = LATTITUDE;
        homeInfoRequestData.longitude = LONGITUDE;
        homeInfoRequestData.fuelBrands = DataManager.getInstance().getFuelBrands();
        homeInfoRequestData.storeId = "ba7dc177-f8df-4d0a-9fd1-b3512d068c61";

        // The request runs on the io scheduler and results arrive on the main thread, so every
        // view call below happens on the UI thread; the disposable is registered with the
        // presenter through addDisposable.
        DataManager.getInstance().loadHomeData(homeInfoRequestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<V4HomeInfoResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(RequestResult<V4HomeInfoResponse> v4HomeInfoResponseRequestResult) {
                        if (v4HomeInfoResponseRequestResult.success) {
                            homeInfoResponse = v4HomeInfoResponseRequestResult.response;
                            // With no wallets in the response and a logged-in user, fundings are
                            // fetched separately for the same store id. Progress stays visible
                            // until handleResponse reaches prepareWallets.
                            if (!homeInfoResponse.hasWallets() && Application.getInstance().getAzureManager().isLogin()) {
                                loadFundings(homeInfoResponse, new V5FundingRequestData(null, homeInfoRequestData.storeId));
                            } else {
                                handleResponse(homeInfoResponse);
                            }
                        } else {
                            // A non-empty error key is turned into a localized string; otherwise
                            // the partner API message is shown as is.
                            if (!TextUtils.isEmpty(v4HomeInfoResponseRequestResult.error.key)) {
                                getMVPView().showError(Application.getLocalizedString(v4HomeInfoResponseRequestResult.error.key));
                            } else {
                                getMVPView().showError(v4HomeInfoResponseRequestResult.error.partnerApiMessage);
                            }
                            getMVPView().updateProgress(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().showError(e.getMessage());
                        getMVPView().updateProgress(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void prepareTransactionOrigins() {
        getMVPView().updateTransactionOrigins(transactionOrigins);
    }

    private void prepareAmounts() {
        getMVPView().updateAmountsList(amountsList);
    }

    private void prepareProducts() {
        getMVPView().updateProductsList(productsList);
    }

    private void prepareEMptyAuth() {
        getMVPView().updateEmptyAuthList(emptyAuthList);
    }

    private void preparePumpsList(V4HomeInfoResponse response) {
        List<Integer> pumps = new ArrayList<>();
        StationDetails details = response.stationDetails;

        // Starts at 1 and ends at getNumberOfPumps(). With 4 pumps and pump 2 unavailable,
        // the list is [1, 3, 4].
        for (int i = 1; i <= details.getNumberOfPumps(); i++) {
            if (!details.getUnavailablePumps().contains(i)) {
                pumps.add(i);
            }
        }
        getMVPView().updatePumpsList(pumps);
    }

    private void prepareWallets(V4HomeInfoResponse response) {
        List<Wallet> wallets = new ArrayList<>();
        // The Samsung Pay manager and then the Google Pay manager each build a funding list, the
        // output of the first being the input of the second.
        List<SupportedFunding> fundingSources = SamsungPayManager.getInstance().generateWallet(response.wallets);
        fundingSources = GooglePayManager.getInstance().generateWallet(fundingSources);

        for (SupportedFunding fundingSource : fundingSources) {
            List<Wallet> foundSourceWallets = fundingSource.wallets;
            // A source contributes its wallets only when it has at least one and its provider name
            // is in GENERIC_SUPPORTED_FUNDINGS. A source with two wallets and a listed provider
            // adds both; an unlisted provider adds none.
            if (foundSourceWallets != null && foundSourceWallets.size() > 0 && PaymentProcessor.GENERIC_SUPPORTED_FUNDINGS.contains(fundingSource.fundingProviderName)) {
                wallets.addAll(foundSourceWallets);
            }
        }

        // Clearing progress here ends the success path that onReady started.
        getMVPView().onWalletsLoaded(wallets);
        getMVPView().updateProgress(false);
    }

    public void authorizePayment(Context context) {
        getMVPView().updateProgress(true);
        getMVPView().updatePaymentBtn(false);

        // The processor is built from the selected wallet, the funding source that contains it and
        // the station details of the loaded response.
        final PaymentProcessor paymentProcessor = PaymentProcessorBuilder.generatePaymentProcessor(context, selectedWallet, findFoundingSource(), homeInfoResponse.stationDetails);
        // SaleItem is generated from the selected amount and product; the pump, the empty-auth
        // value and the origin are passed beside it.
        paymentProcessor.setPreorderData(selectedPumpNumber, SaleItem.generate(selectedAmount, selectedProduct), selectedEmptyAuth, selectedTransactionOrigin);
        paymentProcessor.executePreOrderRequest(new PaymentProcessor.PreOrderListener() {
            @Override
            public void onSuccess(AuthorizationResponse data) {
                // The snapshot copies the static lists and every current selection so the fragment
                // can show the same choices again.
                PreorderTestingFragment.PreorderState state = new PreorderTestingFragment.PreorderState();
                state.selectedPumpNumber = selectedPumpNumber;
                state.amountsList = amountsList;
                state.selectedAmount = selectedAmount;
                state.productsList = productsList;
                state.selectedProduct = selectedProduct;
                state.emptyAuthList = emptyAuthList;
                state.selectedEmptyAuth = selectedEmptyAuth;
                state.selectedWallet = selectedWallet;
                state.transactionOrigins = transactionOrigins;
                state.selectedTransactionOrigin = selectedTransactionOrigin;

                // The view gets the processor that authorized, then progress is cleared and the
                // button re-enabled, as in onFail.
                getMVPView().onAuthorized(paymentProcessor, state);
                getMVPView().updateProgress(false);
                getMVPView().updatePaymentBtn(true);
            }

            @Override
            public void onFail(String error) {
                getMVPView().showError(error);
                getMVPView().updateProgress(false);
                getMVPView().updatePaymentBtn(true);
            }
        }, compositeDisposable);
    }

    /**
     * Scans homeInfoResponse.wallets in order and returns the first source whose wallet list
     * contains the selected wallet by equals; returns null when no source contains it.
     */
    private SupportedFunding findFoundingSource() {
        SupportedFunding foundingSource = null;
        for (SupportedFunding fundingSource : homeInfoResponse.wallets) {
            if (fundingSource.getWallets() != null && fundingSource.getWallets().contains(selectedWallet)) {
                foundingSource = fundingSource;
                break;
            }
        }
        return foundingSource;
    }

    public void setPump(Integer pump) {
        this.selectedPumpNumber = pump;
        processState();
    }

    public void updateAmount(Double amount) {
        this.selectedAmount = amount;
        processState();
    }

    public void updateProduct(Double product) {
        this.selectedProduct = product;
        processState();
    }

    public void updateEmptyAuth(Double emptyAuth) {
        this.selectedEmptyAuth = emptyAuth;
        processState();
    }

    /**
     * Only records the origin; unlike the other setters it does not call processState, so
     * visibility and button state stay as they were.
     */
    public void updateTransactionOrigin(String txOrigin) {
        this.selectedTransactionOrigin = txOrigin;
    }

    public void selectWalet(Wallet wallet) {
        this.selectedWallet = wallet;
        processState();
    }

    /**
     * With no wallet the button is always disabled. With a wallet, empty auth 25.0 hides products
     * and amounts and enables the button. Empty auth 0 with amount 12.5 and product 0 hides empty
     * auth and enables the button. All three at 0 shows all three lists but disables the button.
     * Each compared value is an unboxed Double, so amount, product and empty auth must already be
     * set when a wallet is chosen.
     */
    private void processState() {
        if (selectedWallet != null) {
            getMVPView().updateProductsVisibility(selectedEmptyAuth == 0);
            getMVPView().updateAmountsVisibility(selectedEmptyAuth == 0);
            getMVPView().updateEmptyAuthVisibility(selectedProduct == 0 && selectedAmount == 0);

            if (selectedEmptyAuth != 0) {
                getMVPView().updatePaymentBtn(true);
            } else if (selectedAmount == 0 && selectedProduct == 0) {
                getMVPView().updatePaymentBtn(false);
            } else {
                getMVPView().updatePaymentBtn(true);
            }
        } else {
            getMVPView().updatePaymentBtn(false);
        }
    }

    /**
     * Store details go to the view first, then pumps, then wallets, which clears progress, then
     * the four fixed lists.
     */
    public void handleResponse(V4HomeInfoResponse homeInfoResponse) {
        getMVPView().onStoreDetailsLoaded(homeInfoResponse.stationDetails);
        preparePumpsList(homeInfoResponse);
        prepareWallets(homeInfoResponse);
        prepareAmounts();
        prepareProducts();
        prepareEMptyAuth();
        prepareTransactionOrigins();
    }

    /**
     * Asks the authorized API service for funding sources; the subscription uses the same
     * threading and disposable handling as onReady.
     */
    private void loadFundings(V4HomeInfoResponse v4HomeInfoResponse, V5FundingRequestData v5FundingRequestData) {
        ServicesFactory mFactory = new ServicesFactory();
        mFactory.createBaseAuthorizedApiService().getFundingsV5(v5FundingRequestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<SupportedFundingsWithTenantExtensionsResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(RequestResult<SupportedFundingsWithTenantExtensionsResponse> response) {
                        if (response.success) {
                            if (response.response != null) {
                                ArrayList<SupportedFunding> wallets = response.response.wallets;
                                ArrayList<WalletGrouping> walletGroupings = response.response.walletGroupings;

                                // Both lists must be present. If either is null, or the response
                                // body is null, the home response is left unchanged and
                                // handleResponse is not called.
                                if (wallets != null && walletGroupings != null) {
                                    v4HomeInfoResponse.setWallets(wallets);
                                    v4HomeInfoResponse.setWalletGroupings(walletGroupings);
                                    handleResponse(v4HomeInfoResponse);
                                }
                            }
                        } else {
                            // The error key is shown as it comes, without the localization onReady
                            // applies.
                            getMVPView().showError(response.error.key);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error message is shown, but progress is not updated here.
                        getMVPView().showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
