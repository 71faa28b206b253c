/*
 * Wraps the Google Pay client for the wallet screens as a single instance that is created lazily.
 * init builds the PaymentsClient and starts an asynchronous readiness check, whose result sets the
 * shared enabled flag. generateWallet reads that flag to add a Google Pay entry to a supported
 * fundings list. executePaymentRequest assembles a GooglePayPaymentDataRequest from the private
 * helpers, turns it into JSON with Gson and opens the payment sheet; the result returns to the
 * activity under REQUEST_LOAD_PAYMENT_DATA. init must run first, because the client and the flag
 * are set only there.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.googlepay;

import android.app.Activity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.gson.Gson;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp.preferences.P97Prefs;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GooglePayManager {
    /**
     * Created on the first getInstance call; the client and the flag live on it, so every screen
     * sees the same readiness result.
     */
    private static GooglePayManager googlePayManager;
    private PaymentsClient paymentsClient;
    /**
     * False until the readiness task started by init completes with true; keeps its previous value
     * if that task fails with ApiException.
     */
    private boolean enabled;
    /**
     * Request code handed to AutoResolveHelper; the activity's result handler must match on it to
     * receive the payment data.
     */
    public static final int REQUEST_LOAD_PAYMENT_DATA = 97;
    public static final String TAG = GooglePayManager.class.getSimpleName();

    private GooglePayManager(){

    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static GooglePayManager getInstance(){
        if (googlePayManager == null){
            googlePayManager = new GooglePayManager();
        }
        return googlePayManager;
    }

    /**
     * Replaces any earlier client, so calling it again runs a new readiness check against a new
     * PaymentsClient.
     */
    public void init(Activity activity) throws JSONException {
        Log.e(TAG,"Google Pay environment: "+ 3);
        // The environment value 3 goes both to the log line and to the WalletOptions builder; keep
        // the two in step if it changes.
        paymentsClient = Wallet.getPaymentsClient(activity,new Wallet.WalletOptions.Builder()
                .setEnvironment(3).build());

        // Must come after the client is assigned, because isReadyToPay calls it.
        isReadyToPay();
    }

    /**
     * Needs init first, since loadPaymentData is called on paymentsClient; the JSON comes from
     * getPaymentDataRequest.
     */
    public void executePaymentRequest(Activity activity) throws JSONException {
        //Shows the Google Pay payment sheet; the result arrives with REQUEST_LOAD_PAYMENT_DATA
        PaymentDataRequest request = PaymentDataRequest.fromJson(getPaymentDataRequest());
        if (request != null) {
            AutoResolveHelper.resolveTask(
                    paymentsClient.loadPaymentData(request), activity, REQUEST_LOAD_PAYMENT_DATA);
        }
    }

    /**
     * Changes the given list in place and returns the same reference. A null list or a false flag,
     * for example before the readiness check has finished, leaves it untouched. Running it twice
     * on one list adds a second Google Pay wallet.
     */
    public List<SupportedFunding> generateWallet(List<SupportedFunding> supportedFundings){
        //If Google Pay is enabled, add its wallet to the first Google Pay funding
        if (enabled && supportedFundings != null) {
            for (SupportedFunding supportedFunding : supportedFundings) {
                // The match is an exact, case-sensitive name comparison.
                if (supportedFunding.fundingProviderName.equals("google_pay")) {
                    com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet googlePayWallet = new com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet();
                    googlePayWallet.mainDisplayText = Application.getLocalizedString("v4_google_pay_title");
                    googlePayWallet.brandName = Application.getLocalizedString("v4_google_pay_title");
                    // The card screen shows a wallet with no expiry by its notes.
                    googlePayWallet.specialNotes = googlePayWallet.brandName;
                    //Non-zero placeholder id for the Google Pay wallet
                    googlePayWallet.userPaymentSourceId = Integer.MAX_VALUE;
                    supportedFunding.wallets.add(googlePayWallet);
                    // Stopping at the first match means at most one wallet is added per call.
                    break;
                }
            }
        }
        return supportedFundings;
    }

    /**
     * Boxes the primitive flag, which reflects only the latest completed readiness check.
     */
    public Boolean isEnabled() {
        return enabled;
    }

    /**
     * Asks asynchronously whether payment is possible with payment method values 2 and 1. The
     * answer arrives later on the listener and is written to enabled.
     */
    private void isReadyToPay(){
        IsReadyToPayRequest request = IsReadyToPayRequest.newBuilder()
                .addAllowedPaymentMethod(2)
                .addAllowedPaymentMethod(1)
                .build();

        Task<Boolean> task = paymentsClient.isReadyToPay(request);

        task.addOnCompleteListener(
                new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        try {
                            // A true result lets generateWallet add the wallet; a false one turns
                            // it off again.
                            enabled = task.getResult(ApiException.class);
                        } catch (ApiException exception) {
                            //The user will not have the ability to add or use Google pay in this case
                            exception.getStatusCode();
                        }
                    }
                });
    }

    /**
     * Builds the request tree and serializes it with Gson. The field names of
     * GooglePayPaymentDataRequest become the JSON keys, so renaming one changes the request that
     * is sent.
     */
    private String getPaymentDataRequest() {
        //PaymentDataRequest allowedPaymentMethods
        GooglePayPaymentDataRequest googlePayPaymentDataRequest = new GooglePayPaymentDataRequest(
                2, //Integer apiVersion
                0, //Integer apiVersionMinor
                getMerchantInfo(),
                getAllowedPaymentMethods(),
                getTransactionInfo()
        );

        Gson gson = new Gson();
        String data = gson.toJson(googlePayPaymentDataRequest);

        return data;
    }

    //Transaction information for Google Pay; the total price is left unset
    private GooglePayPaymentDataRequest.TransactionInfo getTransactionInfo() {
        // Gson drops null fields by default, so the JSON has totalPriceStatus and currencyCode but
        // no totalPrice key.
        GooglePayPaymentDataRequest.TransactionInfo transactionInfo = new GooglePayPaymentDataRequest.TransactionInfo(
                "NOT_CURRENTLY_KNOWN",
                null,
                "USD"
        );
        return transactionInfo;
    }

    /**
     * Returns a single CARD method that combines the card parameters and the tokenization
     * specification built below.
     */
    private List<GooglePayPaymentDataRequest.AllowedPaymentMethod> getAllowedPaymentMethods() {
        List<GooglePayPaymentDataRequest.AllowedPaymentMethod> paymentMethodList = new ArrayList<>();
        GooglePayPaymentDataRequest.AllowedPaymentMethod paymentMethod = new GooglePayPaymentDataRequest.AllowedPaymentMethod(
                "CARD",
                getCardParameters(),
                getTokenizationSpecification()
        );
        paymentMethodList.add(paymentMethod);
        return paymentMethodList;
    }

    private GooglePayPaymentDataRequest.AllowedPaymentMethod.Parameters getCardParameters() {
        // Requires a billing address, requested in the MIN format, together with the auth methods
        // and card networks.
        GooglePayPaymentDataRequest.AllowedPaymentMethod.Parameters parameters = new GooglePayPaymentDataRequest.AllowedPaymentMethod.Parameters(
               getAllowedAuthMethods(),
                getSupportedWallets(),
                true,
                new GooglePayPaymentDataRequest.AddressParameters(
                      "MIN"
                )
        );
        return parameters;
    }

    private List<String> getAllowedAuthMethods(){
        List<String> methods = new ArrayList<>();
        // CRYPTOGRAM_3DS is the only auth method offered.
        methods.add("CRYPTOGRAM_3DS");
        return methods;
    }

    /**
     * Networks keep a fixed order. With only the Visa and Amex flags set, the list is VISA, AMEX;
     * with no flags set it is empty.
     */
    private List<String> getSupportedWallets() {
        List<String> networks = new ArrayList<>();
        //Adds each card network that is enabled in the feature preferences
        if(Application.getFeaturePreferences().featureTechWalletGooglepayMastercard().get())
            networks.add("MASTERCARD");
        if(Application.getFeaturePreferences().featureTechWalletGooglepayVisa().get())
            networks.add("VISA");
        if(Application.getFeaturePreferences().featureTechWalletGooglepayAmex().get())
            networks.add("AMEX");
        if (Application.getFeaturePreferences().featureTechWalletGooglepayDiscover().get())
            networks.add("DISCOVER");
        return networks;
    }

    private GooglePayPaymentDataRequest.AllowedPaymentMethod.TokenizationSpecification getTokenizationSpecification() {
        GooglePayPaymentDataRequest.AllowedPaymentMethod.TokenizationSpecification tokenizationSpecification = new GooglePayPaymentDataRequest.AllowedPaymentMethod.TokenizationSpecification(
                "PAYMENT_GATEWAY",
                getTokenizationParameters()
        );
        return tokenizationSpecification;
    }

    /**
     * The gateway name is fixed, and the merchant id is read from P97Prefs each time a request is
     * built, so a tenant change applies to the next request.
     */
    private GooglePayPaymentDataRequest.AllowedPaymentMethod.TokenizationSpecification.Parameters_ getTokenizationParameters() {
        return new GooglePayPaymentDataRequest.AllowedPaymentMethod.TokenizationSpecification.Parameters_(
                "p97",
                //The tenant id is used as the gateway merchant id
                new P97Prefs().getTenantId()
        );
    }

    /**
     * The merchant name is the application_title string resource.
     */
    private GooglePayPaymentDataRequest.MerchantInfo getMerchantInfo() {
        return new GooglePayPaymentDataRequest.MerchantInfo(
                Application.getInstance().getResources().getString(R.string.application_title)
        );
    }

    //Callback for the state of Google Pay
    public interface GooglePayResponseCallback {
        /**
         * Contract for passing a payment token with its postal code, or an error message, back to
         * a caller.
         */
        void onSuccess(String token, String postalCode);
        void onError(String message);
    }
}
