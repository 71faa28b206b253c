/*
 * Keeps the signed-in user's wallet-SDK enablement and fills the matching funding entry with that
 * user's cards. Each check first finds the funding entry whose provider name matches
 * FUNDING_TYPE_CHASE_PAY and reads the user id from its payload; an entry with no payload or with
 * an empty id counts as not enabled. loadChasePay reports through onChasePayLoadingRequestStarted,
 * then Done or Error, and a success rebuilds both the cache set and the funding entry.
 * unprovisionChasePay clears the cache, the application flag and the SDK's stored enablement.
 */
package com.p97.mfp._v4.ui.activities.main.chasepay;

import android.os.Bundle;
import android.text.TextUtils;

import com.braletec.payments.sdk.ChasePayCheckout;
import com.braletec.payments.sdk.ChasePayEnablement;
import com.braletec.payments.sdk.CheckoutRequest;
import com.braletec.payments.sdk.domain.Account;
import com.braletec.payments.sdk.domain.AppAuthenticationType;
import com.braletec.payments.sdk.service.response.WalletResponse;
import com.p97.mfp.Application;
import com.p97.mfp.Constants;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.mfp._v4.ui.base.PresenterActivity;
import com.p97.mfp._v4.ui.network.requestexecutors.ChasePayEnableRequestExecutor;
import com.p97.mfp.preferences.ChasePayPreferences_;
import com.p97.opensourcesdk.network.responses.V4HomeInfoResponse;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Presenter activity that owns the Chase Pay enablement of the signed-in user: enabling
 * (ChasePayEnableRequestExecutor), checking and removing it, and loading the user's Chase Pay
 * cards into the chase_pay funding entries (cached in cacheChasePayWallets). Subclasses get the
 * results through the ChasePayEnableRequestListener and onChasePayLoading* callbacks.
 */
public abstract class ChasepayBasePresenterActivity<V extends MVPView, P extends BasePresenter>
        extends PresenterActivity<V, P> implements ChasePayEnableRequestExecutor.ChasePayEnableRequestListener {

    /**
     * Created in onCreate and null until then; the enablement checks below treat null as not
     * enabled.
     */
    public ChasePayEnablement chasePayEnablement;
    /**
     * Keeps insertion order, so the cards stay in the order the SDK returned them; it is cleared
     * at the start of each successful load and on unprovision.
     */
    private final Set<Wallet> cacheChasePayWallets = new LinkedHashSet<>();

    /** The user's Chase Pay cards as last loaded by loadChasePay. */
    public Set<Wallet> getCacheChasePayWallets() {
        return cacheChasePayWallets;
    }

    public abstract void onChasePayLoadingRequestStarted();

    public abstract void onChasePayLoadingRequestDone();

    public abstract void onChasePayLoadingRequestError(String error);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chasePayEnablement = new ChasePayEnablement(this);
    }

    public boolean isChasePayEnabled(String chasePayUserId) {
        // Counts as enabled only when the id is non-empty and the SDK reports CUSTOMER_ENABLED for
        // it; any other status counts as not enabled.
        return !TextUtils.isEmpty(chasePayUserId) && chasePayEnablement != null
                && chasePayEnablement.checkEnablement(chasePayUserId) == ChasePayEnablement.EnablementStatus.CUSTOMER_ENABLED;
    }

    public boolean isChasePayEnabled(List<SupportedFunding> supportedFundings) {
        SupportedFunding chasePay = findChasePayFunding(supportedFundings);
        // A missing entry, or a payload without a user id, gives false.
        return chasePay != null && isChasePayEnabled(getChasePayUserId(chasePay));
    }

    /** Loading is needed when the home response offers Chase Pay to a user who has enabled it. */
    public boolean isLoadChasePayNeeded(V4HomeInfoResponse homeInfoResponse) {
        if (homeInfoResponse == null) return false;
        SupportedFunding chasePay = findChasePayFunding(homeInfoResponse.wallets);
        // Unlike loadChasePay, this check also requires the entry's isSupported flag.
        return chasePay != null && chasePay.isSupported && isChasePayEnabled(getChasePayUserId(chasePay));
    }

    public void enableChasePay(List<SupportedFunding> supportedFundings) {
        SupportedFunding chasePay = findChasePayFunding(supportedFundings);
        if (chasePay != null) {
            // Does nothing when the list has no matching entry; the result comes back through this
            // activity's ChasePayEnableRequestListener methods.
            new ChasePayEnableRequestExecutor(this, this).execute(getChasePayUserId(chasePay));
        }
    }

    public void unprovisionChasePay() {
        cacheChasePayWallets.clear();
        // Marks the application as having no loaded cards, which reverses the flag a successful
        // load sets.
        Application.setChasePayAvalible(false);
        if (chasePayEnablement != null) {
            chasePayEnablement.removeEnablement();
        }
    }

    /**
     * Fetches the enabled user's Chase Pay cards and puts them, as wallets, into the chase_pay
     * funding entry of the home response.
     */
    public void loadChasePay(V4HomeInfoResponse homeInfoResponse) {
        if (homeInfoResponse == null) return;
        final SupportedFunding chasePay = findChasePayFunding(homeInfoResponse.wallets);
        // A missing or not-enabled entry still triggers Done, with no Started before it, so the
        // subclass gets an end-of-loading callback in this case as well.
        if (chasePay == null || !isChasePayEnabled(getChasePayUserId(chasePay))) {
            onChasePayLoadingRequestDone();
            return;
        }
        onChasePayLoadingRequestStarted();
        final String chasePayUserId = getChasePayUserId(chasePay);
        // Builds the request from the stored merchant id, the user id, a fixed merchant name, the
        // in-app transaction type, the "en" locale and username-password step-up authentication.
        CheckoutRequest checkoutRequest = new CheckoutRequest(new ChasePayPreferences_(this).chasepayMerchantID().get(),
                chasePayUserId, Constants.CHASE_PAY_MERCHANT_NAME, CheckoutRequest.TransactionType.IN_APP_FMS, "en",
                AppAuthenticationType.USERNAME_PWD_STEP_UP);
        checkoutRequest.setTokenType(CheckoutRequest.TokenType.POS);
        new ChasePayCheckout(this, new ChasePayCheckout.GetWalletCallback() {
            @Override
            public void onSuccess(WalletResponse walletResponse) {
                cacheChasePayWallets.clear();
                // Empties both the cache and the funding entry first, so a repeated load replaces
                // the cards instead of adding duplicates.
                chasePay.clearWallets();
                // A null account list leaves both empty, yet the load still ends as a success.
                if (walletResponse.getAccountPreferences() != null) {
                    for (Account account : walletResponse.getAccountPreferences()) {
                        Wallet wallet = new Wallet();
                        wallet.mIsChasePayWallet = true;
                        wallet.mainDisplayText = account.getProductName();
                        wallet.secondaryDisplayText = account.getMask();
                        wallet.chasePayAccountId = account.getId();
                        wallet.chaseIsEligible = account.isEligible();
                        wallet.chasePayIsDefault = account.isDefault();
                        wallet.chasePayIneligibilityReason = account.getIneligibilityReason();
                        // Every wallet built from this response carries the same session id and
                        // transaction reference key.
                        wallet.chasePayToken = walletResponse.getDigitalSessionId();
                        wallet.transactionReferenceKey = walletResponse.getTransactionReferenceKey();
                        cacheChasePayWallets.add(wallet);
                        chasePay.addWallet(wallet);
                    }
                }
                // The wallet now shows Chase Pay as set up (its cards) instead of offering to set it up.
                Application.setChasePayAvalible(true);
                onChasePayLoadingRequestDone();
            }

            @Override
            public void onFailure(int errorCode, String message, boolean clearPreferences) {
                if (clearPreferences) {
                    // When the SDK asks for preferences to be cleared, the local enablement and
                    // the cached cards are dropped before the error is reported.
                    unprovisionChasePay();
                }
                // An empty SDK message falls back to the localized chase_error_get_funding text.
                onChasePayLoadingRequestError(TextUtils.isEmpty(message)
                        ? Application.getLocalizedString("chase_error_get_funding") : message);
            }
        }, null, null).getWallet(checkoutRequest);
    }

    private static SupportedFunding findChasePayFunding(List<SupportedFunding> supportedFundings) {
        if (supportedFundings == null) return null;
        for (SupportedFunding supportedFunding : supportedFundings) {
            // The first entry whose provider name matches, ignoring case, is used; any later match
            // is ignored.
            if (SupportedFunding.FUNDING_TYPE_CHASE_PAY.equalsIgnoreCase(supportedFunding.fundingProviderName)) {
                return supportedFunding;
            }
        }
        return null;
    }

    private static String getChasePayUserId(SupportedFunding supportedFunding) {
        return supportedFunding.payload == null ? null : supportedFunding.payload.chasePayUserId;
    }
}
