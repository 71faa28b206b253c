/*
 * Pays through the ChasePayCheckout SDK, then hands off to the P97 request helpers inherited from
 * PaymentProcessor. Each execute method records startRequestTime and builds a CheckoutRequest. It
 * then asks the SDK for the wallet, finds the returned account that matches the stored Wallet by
 * product name and mask, and copies that account's id, digital session id and transaction
 * reference key into the Wallet. Next it calls sendTransaction, and only when that succeeds does
 * it call the matching makeP97 helper. The generate methods read the refreshed Wallet and the time
 * elapsed since startRequestTime to fill the outgoing payloads. The pump and place-order flows
 * switch to IN_APP_FPC for listed tenants when sitePasscodeEnforced is set.
 */
package com.p97.mfp._v4.ui.paymentprocessors;

import android.content.Context;
import android.text.TextUtils;

import com.braletec.payments.sdk.ChasePayCheckout;
import com.braletec.payments.sdk.CheckoutRequest;
import com.braletec.payments.sdk.domain.Account;
import com.braletec.payments.sdk.domain.AppAuthenticationType;
import com.braletec.payments.sdk.service.response.WalletResponse;
import com.p97.mfp.Application;
import com.p97.mfp.Constants;
import com.p97.mfp.R;
import com.p97.mfp.network.qsr.requests.PlaceOrderRequest;
import com.p97.mfp.network.qsr.responses.SaleItem;
import com.p97.mfp.preferences.ChasePayPreferences_;
import com.p97.mfp.preferences.P97Prefs;
import com.p97.mfp.services.wrapper.request.ChasePayCheckoutRequest;
import com.p97.opensourcesdk.network.genericpayments.AuthorizationRequest;
import com.p97.opensourcesdk.network.requests.PayAtPumpRequestData;
import com.p97.opensourcesdk.network.requests.PayInsideRequestData;
import com.p97.opensourcesdk.network.responses.homeinforesponse.carwashdetails.CarWashItem;
import com.p97.opensourcesdk.network.responses.homeinforesponse.stationdetails.StationDetails;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

import io.reactivex.disposables.CompositeDisposable;

public class ChasePayPaymentProcessor extends PaymentProcessor {

    /**
     * Read only by executePayAtPumpRequest and executePlaceOrderRequest, so it must be set before
     * either is called; executePayInsideRequest never reads it. True selects IN_APP_FPC checkout,
     * but only when the stored tenant id matches an entry in TENANTS_TO_USE_IN_APP_FPC.
     */
    public boolean sitePasscodeEnforced = false;

    /**
     * Tenant ids that the pump and place-order flows compare, ignoring case, against
     * P97Prefs.getTenantId().
     */
    private static final String TENANT_ID_76 = "7ED17B4A-27D7-45ED-89E1-8330DB86C6A1";
    private static final String TENANT_ID_CONOCO = "DB8BA8FF-A6C1-46EA-9F8B-FB1FD3A4EF78";
    private static final String TENANT_ID_P66 = "F66B5983-C22E-4CF4-95D7-784F55F5F23B";

    // Tenants that switch to IN_APP_FPC checkout when the site enforces a passcode
    private static final String[] TENANTS_TO_USE_IN_APP_FPC = new String[] {
            TENANT_ID_76,
            TENANT_ID_CONOCO,
            TENANT_ID_P66
    };

    /**
     * Passes the wallet, funding, station and context to the base class, whose fields every
     * generate and execute method below reads.
     */
    public ChasePayPaymentProcessor(Wallet wallet,
                                    SupportedFunding supportedFunding,
                                    StationDetails stationDetails,
                                    Context context) {
        super(wallet, supportedFunding, stationDetails, context);
    }

    /**
     * Wall-clock milliseconds captured when an execute method starts. The generate methods
     * subtract it from the current time to fill thirdPartyWalletTimer, so a generate call made
     * after an execute call reports the time spent since checkout began: a start of 1000 and a
     * generate call at 4500 gives "3500". While the field is still 0, the reported value is the
     * raw current time.
     */
    private long startRequestTime;
    /**
     * SDK instance shared by the pump and place-order flows. Their wallet callbacks call
     * sendTransaction on this field, so each of those execute methods assigns it before calling
     * getWallet. A later execute call replaces the instance that an earlier pending callback will
     * use.
     */
    ChasePayCheckout chasePayCheckout;

    @Override
    public PayAtPumpRequestData generatePumpRequest(int pumpId, CarWashItem carWashItem, double preAuthLimit) {

        PayAtPumpRequestData payAtPumpRequestData = new PayAtPumpRequestData();
        payAtPumpRequestData.walletRequest = new com.p97.opensourcesdk.network.requests.Wallet();
        payAtPumpRequestData.storeId = stationDetails.getStoreId();
        payAtPumpRequestData.pumpNumber = pumpId;
        payAtPumpRequestData.preAuthLimit = preAuthLimit;
        payAtPumpRequestData.walletRequest.fundingProviderName = supportedFunding.fundingProviderName;
        // Meaningful only when this runs after an execute method has set startRequestTime.
        payAtPumpRequestData.walletRequest.fundingPayload.thirdPartyWalletTimer = String.valueOf(System.currentTimeMillis() - startRequestTime);
        payAtPumpRequestData.walletRequest.fundingPayload.userPaymentSourceId = wallet.userPaymentSourceId;
        payAtPumpRequestData.walletRequest.fundingPayload.chasePayToken = wallet.chasePayToken;
        payAtPumpRequestData.walletRequest.fundingPayload.transactionReferenceKey = wallet.transactionReferenceKey;
        // After a successful wallet lookup, secondaryDisplayText holds the account mask, because
        // the wallet callback overwrites it with account.getMask().
        payAtPumpRequestData.walletRequest.fundingPayload.chaseMaskedNumber = wallet.secondaryDisplayText;

        payAtPumpRequestData.paperReceipts = new P97Prefs(context).getUserPreferences().paperReceipts;
        payAtPumpRequestData.emailReceipts = new P97Prefs(context).getUserPreferences().emailReceipts;
        // A null car wash item leaves carWashProductCode at whatever PayAtPumpRequestData starts
        // with.
        if (carWashItem != null) {
            payAtPumpRequestData.carWashProductCode = carWashItem.productCode;
        }
        return payAtPumpRequestData;
    }

    @Override
    public PayInsideRequestData generatePayInsideRequest() {
        PayInsideRequestData payInsideRequestData = new PayInsideRequestData();
        payInsideRequestData.walletRequest = new com.p97.opensourcesdk.network.requests.Wallet();
        payInsideRequestData.storeId = stationDetails.getStoreId();
        payInsideRequestData.walletRequest.fundingProviderName = supportedFunding.fundingProviderName;

        payInsideRequestData.walletRequest.fundingPayload = new com.p97.opensourcesdk.network.requests.Wallet.FundingPayload();
        payInsideRequestData.walletRequest.fundingPayload.userPaymentSourceId = Integer.parseInt(wallet.chasePayAccountId);
        payInsideRequestData.walletRequest.fundingPayload.thirdPartyWalletTimer = String.valueOf(System.currentTimeMillis() - startRequestTime);
        payInsideRequestData.walletRequest.fundingPayload.chasePayToken = wallet.chasePayToken;
        payInsideRequestData.walletRequest.fundingPayload.transactionReferenceKey = wallet.transactionReferenceKey;
        payInsideRequestData.walletRequest.fundingPayload.chaseMaskedNumber = wallet.secondaryDisplayText;

        return payInsideRequestData;
    }

    @Override
    public PlaceOrderRequest generatePlaceOrderRequest(Long pickupTime, SaleItem[] saleItems) {
        PlaceOrderRequest placeOrderRequest = new PlaceOrderRequest();

        placeOrderRequest.setRequestedPickUpTime(pickupTime);
        placeOrderRequest.saleItems = saleItems;

        placeOrderRequest.paymentInfo = new com.p97.opensourcesdk.network.requests.Wallet();
        placeOrderRequest.paymentInfo.fundingProviderName = supportedFunding.fundingProviderName;

        placeOrderRequest.paymentInfo.fundingPayload = new com.p97.opensourcesdk.network.requests.Wallet.FundingPayload();
        placeOrderRequest.paymentInfo.fundingPayload.userPaymentSourceId = Integer.parseInt(wallet.chasePayAccountId);
        placeOrderRequest.paymentInfo.fundingPayload.thirdPartyWalletTimer = String.valueOf(System.currentTimeMillis() - startRequestTime);
        placeOrderRequest.paymentInfo.fundingPayload.chasePayToken = wallet.chasePayToken;
        placeOrderRequest.paymentInfo.fundingPayload.transactionReferenceKey = wallet.transactionReferenceKey;
        placeOrderRequest.paymentInfo.fundingPayload.chaseMaskedNumber = wallet.secondaryDisplayText;

        return placeOrderRequest;
    }

    @Override
    public void executePayInsideRequest(PayInsideResultListener payInsideResultListener, final CompositeDisposable compositeDisposable) {
        startRequestTime = System.currentTimeMillis();
        CheckoutRequest.TransactionType transactionType = CheckoutRequest.TransactionType.IN_APP_FMS;
        // The ChasePayCheckoutRequest only carries three values into the CheckoutRequest below:
        // the merchant id stored in ChasePayPreferences_, the user id from the funding payload,
        // and the transaction type.
        ChasePayCheckoutRequest chasePayCheckoutRequest = new ChasePayCheckoutRequest(new ChasePayPreferences_(context).chasepayMerchantID().get(),
                supportedFunding.payload.chasePayUserId, transactionType, "en");
        final CheckoutRequest checkoutRequest = new CheckoutRequest(chasePayCheckoutRequest.getMerchantId(), chasePayCheckoutRequest.getChasePayUserId(),
                Constants.CHASE_PAY_MERCHANT_NAME, chasePayCheckoutRequest.getTransactionType(), "en", AppAuthenticationType.USERNAME_PWD_STEP_UP);
        // Every CheckoutRequest in this class is given the POS token type before the SDK sees it.
        checkoutRequest.setTokenType(CheckoutRequest.TokenType.POS);

        ChasePayCheckout.GetWalletCallback getWalletCallback = new ChasePayCheckout.GetWalletCallback() {
            @Override
            public void onFailure(int errorCode, String message, boolean clearPreferences) {
                String errorMsg = message;
                if (TextUtils.isEmpty(message)) {
                    errorMsg = Application.getLocalizedString("chase_error_get_funding");
                }
                payInsideResultListener.onPayInsideFailed("ChasePayCheckout", errorMsg);
            }

            @Override
            public void onSuccess(WalletResponse walletResponse) {
                // Refreshes the Wallet from the account whose product name and mask equal the
                // stored display texts, ignoring case; both display texts must be non-null. If
                // several accounts match, the last one wins. If none match, the Wallet keeps its
                // old account id and token, and sendTransaction below uses them.
                for (Account account : walletResponse.getAccountPreferences()) {
                    if (wallet.mainDisplayText.equalsIgnoreCase(account.getProductName()) &&
                            wallet.secondaryDisplayText.equalsIgnoreCase(account.getMask())) {
                        wallet.secondaryDisplayText = account.getMask();
                        wallet.mainDisplayText = account.getProductName();
                        wallet.chasePayAccountId = account.getId();
                        wallet.chaseIsEligible = account.isEligible();
                        wallet.chasePayIsDefault = account.isDefault();
                        wallet.chasePayIneligibilityReason = account.getIneligibilityReason();
                        // The account id must parse as an int, or NumberFormatException propagates
                        // out of onSuccess.
                        wallet.userPaymentSourceId = Integer.parseInt(account.getId());
                        // The digital session id becomes the value the generate methods send as
                        // chasePayToken.
                        wallet.chasePayToken = walletResponse.getDigitalSessionId();
                        wallet.transactionReferenceKey = walletResponse.getTransactionReferenceKey();
                    }
                }
                // A new instance is made for each successful lookup, so the transaction step
                // reports through its own callback rather than the wallet-lookup instance.
                ChasePayCheckout chasePayCheckout = new ChasePayCheckout(context, null, null, new ChasePayCheckout.SendTransactionCallback() {
                    @Override
                    public void onFailure(int errorCode, String message) {
                        String errorMsg = message;
                        if (TextUtils.isEmpty(message)) {
                            errorMsg = Application.getLocalizedString("chase_error_get_funding");
                        }
                        payInsideResultListener.onPayInsideFailed("ChasePayCheckout", errorMsg);
                    }

                    @Override
                    public void onSuccess() {
                        makeP97PayInsideRequest(payInsideResultListener, compositeDisposable);
                    }
                });

                // Built anew rather than reused: this request names the merchant by the app title
                // string instead of Constants.CHASE_PAY_MERCHANT_NAME, still with IN_APP_FMS and
                // POS tokens.
                CheckoutRequest checkoutRequest = new CheckoutRequest(new ChasePayPreferences_(context).chasepayMerchantID().get(), supportedFunding.payload.chasePayUserId,
                        context.getString(R.string.application_title), CheckoutRequest.TransactionType.IN_APP_FMS, "en", AppAuthenticationType.USERNAME_PWD_STEP_UP);
                checkoutRequest.setTokenType(CheckoutRequest.TokenType.POS);
                // Sends the matched account id together with the session id from this same wallet
                // response.
                chasePayCheckout.sendTransaction(null, wallet.chasePayAccountId, checkoutRequest, walletResponse.getDigitalSessionId());
            }
        };

        ChasePayCheckout chasePayCheckout = new ChasePayCheckout(context, getWalletCallback, null, null);
        chasePayCheckout.getWallet(checkoutRequest);
    }

    @Override
    public void executePayAtPumpRequest(PayAtPumpResultListener payAtPumpResultListener, final CompositeDisposable compositeDisposable) {

        CheckoutRequest.TransactionType transactionType = CheckoutRequest.TransactionType.IN_APP_FMS;
        P97Prefs p97Prefs = new P97Prefs();
        final String tenantId = p97Prefs.getTenantId();
        // IN_APP_FPC is chosen only when the stored tenant id equals a listed id, ignoring case,
        // and sitePasscodeEnforced is true. For example, a lower-case form of TENANT_ID_P66 gives
        // IN_APP_FPC with the flag true and stays IN_APP_FMS with it false. A null tenant id
        // matches nothing, since equalsIgnoreCase(null) returns false.
        for (String tenant : TENANTS_TO_USE_IN_APP_FPC) {
            if (tenant.equalsIgnoreCase(tenantId)) {
                if (this.sitePasscodeEnforced) {
                    transactionType = CheckoutRequest.TransactionType.IN_APP_FPC;
                }
            }
        }


        // The timer starts after the transaction type is settled, just before the SDK request is
        // built.
        startRequestTime = System.currentTimeMillis();
        // Final so that the wallet callback can hand this exact request, with its chosen type, to
        // sendTransaction.
        final CheckoutRequest checkoutRequest = new CheckoutRequest(new ChasePayPreferences_(context).chasepayMerchantID().get(),
                supportedFunding.payload.chasePayUserId, Constants.CHASE_PAY_MERCHANT_NAME, transactionType, "en",
                AppAuthenticationType.USERNAME_PWD_STEP_UP);
        checkoutRequest.setTokenType(CheckoutRequest.TokenType.POS);

        ChasePayCheckout.GetWalletCallback getWalletCallback = new ChasePayCheckout.GetWalletCallback() {
            @Override
            public void onFailure(int errorCode, String message, boolean clearPreferences) {
                String errorMsg = message;
                if (TextUtils.isEmpty(message)) {
                    errorMsg = Application.getLocalizedString("chase_error_get_funding");
                }
                payAtPumpResultListener.onPayAtPumpFailed("ChasePayCheckout", errorMsg);
            }

            @Override
            public void onSuccess(WalletResponse walletResponse) {
                // Same account match as the pay-inside flow; generatePumpRequest later reads the
                // Wallet it refreshes.
                for (Account account : walletResponse.getAccountPreferences()) {
                    if (wallet.mainDisplayText.equalsIgnoreCase(account.getProductName()) &&
                            wallet.secondaryDisplayText.equalsIgnoreCase(account.getMask())) {
                        wallet.secondaryDisplayText = account.getMask();
                        wallet.mainDisplayText = account.getProductName();
                        wallet.chasePayAccountId = account.getId();
                        wallet.chaseIsEligible = account.isEligible();
                        wallet.chasePayIsDefault = account.isDefault();
                        wallet.chasePayIneligibilityReason = account.getIneligibilityReason();
                        wallet.userPaymentSourceId = Integer.parseInt(account.getId());
                        wallet.chasePayToken = walletResponse.getDigitalSessionId();
                        wallet.transactionReferenceKey = walletResponse.getTransactionReferenceKey();
                    }
                }
                // Reads the field rather than a local. This works because getWallet is called only
                // after the assignment below.
                chasePayCheckout.sendTransaction(null, wallet.chasePayAccountId, checkoutRequest, walletResponse.getDigitalSessionId());
            }
        };

        // Assigned before getWallet, so onSuccess above finds this call's instance in the field.
        chasePayCheckout = new ChasePayCheckout(context, getWalletCallback, null, new ChasePayCheckout.SendTransactionCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                String errorMsg = message;
                if (TextUtils.isEmpty(message)) {
                    errorMsg = Application.getLocalizedString("chase_error_get_funding");
                }
                // Same message fallback as the wallet failure, now for a failed transaction step.
                payAtPumpResultListener.onPayAtPumpFailed("ChasePayCheckout", errorMsg);
            }

            @Override
            public void onSuccess() {
                makeP97PayAtPumpRequest(payAtPumpResultListener, compositeDisposable);
            }
        });
        chasePayCheckout.getWallet(checkoutRequest);

    }

    @Override
    public void executePlaceOrderRequest(PlaceOrderResultListener placeOrderResultListener, final CompositeDisposable compositeDisposable) {
        CheckoutRequest.TransactionType transactionType = CheckoutRequest.TransactionType.IN_APP_FMS;
        P97Prefs p97Prefs = new P97Prefs();
        String tenantId = p97Prefs.getTenantId();
        for (String tenant : TENANTS_TO_USE_IN_APP_FPC) {
            if (tenant.equalsIgnoreCase(tenantId)) {
                if (sitePasscodeEnforced) {
                    transactionType = CheckoutRequest.TransactionType.IN_APP_FPC;
                }
            }
        }

        startRequestTime = System.currentTimeMillis();
        final CheckoutRequest checkoutRequest = new CheckoutRequest(new ChasePayPreferences_(context).chasepayMerchantID().get(),
                supportedFunding.payload.chasePayUserId, Constants.CHASE_PAY_MERCHANT_NAME, transactionType, "en", AppAuthenticationType.USERNAME_PWD_STEP_UP);
        checkoutRequest.setTokenType(CheckoutRequest.TokenType.POS);

        ChasePayCheckout.GetWalletCallback getWalletCallback = new ChasePayCheckout.GetWalletCallback() {
            @Override
            public void onFailure(int errorCode, String message, boolean clearPreferences) {
                String errorMsg = message;
                if (TextUtils.isEmpty(message)) {
                    errorMsg = Application.getLocalizedString("chase_error_get_funding");
                }
                placeOrderResultListener.onPlaceOrderFailed("ChasePayCheckout", errorMsg);
            }

            @Override
            public void onSuccess(WalletResponse walletResponse) {
                for (Account account : walletResponse.getAccountPreferences()) {
                    if (wallet.mainDisplayText.equalsIgnoreCase(account.getProductName()) &&
                            wallet.secondaryDisplayText.equalsIgnoreCase(account.getMask())) {
                        wallet.secondaryDisplayText = account.getMask();
                        wallet.mainDisplayText = account.getProductName();
                        wallet.chasePayAccountId = account.getId();
                        wallet.chaseIsEligible = account.isEligible();
                        wallet.chasePayIsDefault = account.isDefault();
                        wallet.chasePayIneligibilityReason = account.getIneligibilityReason();
                        wallet.userPaymentSourceId = Integer.parseInt(account.getId());
                        wallet.chasePayToken = walletResponse.getDigitalSessionId();
                        wallet.transactionReferenceKey = walletResponse.getTransactionReferenceKey();
                    }
                }
                // The refreshed Wallet is what generatePlaceOrderRequest reads once the
                // transaction succeeds.
                chasePayCheckout.sendTransaction(null, wallet.chasePayAccountId, checkoutRequest, walletResponse.getDigitalSessionId());
            }
        };

        chasePayCheckout = new ChasePayCheckout(context, getWalletCallback, null, new ChasePayCheckout.SendTransactionCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                String errorMsg = message;
                if (TextUtils.isEmpty(message)) {
                    errorMsg = Application.getLocalizedString("chase_error_get_funding");
                }
                placeOrderResultListener.onPlaceOrderFailed("ChasePayCheckout", errorMsg);
            }

            @Override
            public void onSuccess() {
                makeP97PlaceOrderRequest(placeOrderResultListener, compositeDisposable);
            }
        });
        chasePayCheckout.getWallet(checkoutRequest);

    }

    @Override
    protected AuthorizationRequest buildPreOrderRequest() {
        return null;
    }

    @Override
    public void executePreOrderRequest(final PreOrderListener preOrderListener, CompositeDisposable compositeDisposable) {

    }

    @Override
    public void executeOrderRequest(final OrderListener orderListener, CompositeDisposable disposable) {

    }

    @Override
    public void executeCancelRequest(CancelListener cancelListener, CompositeDisposable disposable) {

    }
}
