/*
 * Stand-in for Google Play services Wallet's PaymentsClient (see Wallet): Google Pay as on a device
 * whose Play services (GoogleApiAvailability) are there, with a card of the first network the request
 * allows. There is no sheet to choose in: the payment data is formed from the request, its gateway
 * token carrying the gateway, the gateway merchant id, the price and the card network (no
 * cryptography). A request that allows no card network fails as the API refuses it. Unless a test sets the system
 * property "deviceWallets.ready" to true, Google Pay is not ready on the device (no card, nothing paid).
 */
package com.google.android.gms.wallet;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class PaymentsClient {

    private final Activity activity;
    private final int environment;

    PaymentsClient(Activity activity, int environment) {
        this.activity = activity;
        this.environment = environment;
    }

    private boolean playServices() {
        return Boolean.getBoolean("deviceWallets.ready") && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(playServices() && !request.allowedPaymentMethods.isEmpty());
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        if (!playServices()) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED, "Google Pay is not available")));
        }
        try {
            JSONObject q = new JSONObject(request.toJson());
            JSONObject method = q.getJSONArray("allowedPaymentMethods").getJSONObject(0);
            JSONObject parameters = method.getJSONObject("parameters");
            if (parameters.optJSONArray("allowedCardNetworks") == null || parameters.getJSONArray("allowedCardNetworks").length() == 0) {
                return Tasks.forException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR, "allowedCardNetworks must not be empty")));
            }
            String network = parameters.getJSONArray("allowedCardNetworks").getString(0);
            JSONObject gateway = method.getJSONObject("tokenizationSpecification").getJSONObject("parameters");
            JSONObject transaction = q.getJSONObject("transactionInfo");
            JSONObject token = new JSONObject()
                    .put("environment", environment)
                    .put("gateway", gateway.optString("gateway"))
                    .put("gatewayMerchantId", gateway.optString("gatewayMerchantId"))
                    .put("totalPrice", transaction.optString("totalPrice", transaction.optString("totalPriceStatus")))
                    .put("currencyCode", transaction.optString("currencyCode"))
                    .put("cardNetwork", network)
                    .put("authMethod", parameters.getJSONArray("allowedAuthMethods").getString(0));
            JSONObject info = new JSONObject().put("cardNetwork", network);
            if (parameters.optBoolean("billingAddressRequired")) {
                // The host's account has a billing country but no postal code.
                info.put("billingAddress", new JSONObject().put("countryCode", Locale.getDefault().getCountry()));
            }
            JSONObject data = new JSONObject()
                    .put("apiVersion", q.optInt("apiVersion"))
                    .put("apiVersionMinor", q.optInt("apiVersionMinor"))
                    .put("paymentMethodData", new JSONObject()
                            .put("type", method.optString("type"))
                            .put("description", network)
                            .put("info", info)
                            .put("tokenizationData", new JSONObject()
                                    .put("type", method.getJSONObject("tokenizationSpecification").optString("type"))
                                    .put("token", token.toString())));
            return Tasks.forResult(PaymentData.fromJson(data.toString()));
        } catch (JSONException e) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR, e.getMessage())));
        }
    }
}
