/*
 * Checks whether ChasePay is available by posting the merchant ID and the app's package name to
 * the "chase_pay_availability" service call, then reports a single boolean to the caller's
 * callback. When the answer is false because of errors, a readable reason is left in the static
 * availability_error field, which callers read after the callback fires.
 */
package com.braletec.payments.sdk;

import android.content.Context;

import com.braletec.payments.sdk.service.ChasePayService;
import com.braletec.payments.sdk.service.response.ChasePayAvailabilityResponse;
import com.braletec.payments.sdk.util.ChasePayException;
import com.braletec.payments.sdk.util.ChasePayUtility;

import java.util.HashMap;

public class ChasePayAvailability {
    /**
     * Static, so it is shared by every check: each response overwrites it, and the value belongs
     * to the most recent call.
     */
    public static String availability_error;

    /**
     * Interface used to notify the status of ChasePay availability.
     *
     */
    public interface AvailabilityCallback {
        void chasePayAvailable(boolean status);
    }

    /**
     * This method checks for the availability of ChasePay service.
     *
     * @param availabilityCallback Availability status notification callback.
     */
    public static void checkForChasePayAvailability(final Context context, final AvailabilityCallback availabilityCallback, String chasePayMerchantId) {
        HashMap<String, String> dataObject = new HashMap<>();
        dataObject.put("chasePayMerchantId", chasePayMerchantId);
        dataObject.put("appStoreBundleId", ChasePayUtility.getPackageName(context.getApplicationContext()));
        ChasePayService.getInstance(context, null).makeGwoPostServiceCall("chase_pay_availability", ChasePayAvailabilityResponse.class, dataObject, null,
                new ChasePayService.ResponseCallBack() {
                    @Override
                    public void onResponseListener(Object responseObject) {
                        try {
                            ChasePayAvailabilityResponse chasePayAvailabilityResponse = (ChasePayAvailabilityResponse) responseObject;
                            // Cleared first so that a success or kill-switch result carries no
                            // stale message from an earlier check.
                            availability_error = null;
                            if (chasePayAvailabilityResponse.hasErrors()) {
                                // Only the first error's message is kept, even when the response
                                // lists several.
                                availability_error = chasePayAvailabilityResponse.getErrors().get(0).getMessage();
                                availabilityCallback.chasePayAvailable(false);
                            } else if (chasePayAvailabilityResponse.isKillSwitchEnabled()) {
                                // A kill switch reports unavailable but leaves availability_error
                                // null, so callers may receive no reason text.
                                availabilityCallback.chasePayAvailable(false);
                            } else {
                                availabilityCallback.chasePayAvailable(true);
                            }
                        } catch (Exception e) {
                            // Any exception here, such as a cast failure or an empty error list,
                            // is reported as a generic network failure.
                            availability_error = context.getResources().getString(R.string.chasesdk_generic_network_connection_message);
                            availabilityCallback.chasePayAvailable(false);
                        }
                    }
                }, new ChasePayService.ServiceErrorCallBack() {
                    @Override
                    public void onServiceErrorListener(ChasePayException error) {
                        // Service-level errors get the same generic message as parse failures, so
                        // the two cases cannot be told apart.
                        availability_error = context.getResources().getString(R.string.chasesdk_generic_network_connection_message);
                        availabilityCallback.chasePayAvailable(false);
                    }
                }, null);
    }
}
