/*
 * Holds four on/off alert settings, parses them from a JSON response and builds the get and set
 * alert requests. fromJson checks the input with hasRequiredFlags and reads each key through
 * readFlag. buildSetAlertsRequest writes the same keys back through toFlag as "1" or "0". Both
 * request builders return null when the core singleton has no profile id or auth object.
 * buildGetAlertsRequest also returns null when notifications are disabled in config.
 */
package com.obrito.plugin;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class AlertPreferences {
    /**
     * All four flags default to true for a plain constructor; fromJson overwrites every one of
     * them.
     */
    private boolean paymentReceivedFlag = true;
    private boolean paymentDueFlag = true;
    private boolean accountPastDueFlag = true;
    private boolean offerEnrollment = true;

    /**
     * Returns null unless the three required keys exist; offer_enrollment is optional and reads as
     * false when absent. Example: PaymentReceivedFlag "1", PaymentDueFlag "0" and
     * AccountPastDueFlag null give true, false, false, and offerEnrollment false.
     */
    public static AlertPreferences fromJson(JsonObject data) {
        if (!hasRequiredFlags(data)) {
            return null;
        }

        AlertPreferences prefs = new AlertPreferences();
        prefs.paymentReceivedFlag = readFlag(data, "PaymentReceivedFlag");
        prefs.paymentDueFlag = readFlag(data, "PaymentDueFlag");
        prefs.offerEnrollment = readFlag(data, "offer_enrollment");
        prefs.accountPastDueFlag = readFlag(data, "AccountPastDueFlag");
        return prefs;
    }

    public static boolean hasRequiredFlags(JsonObject object) {
        if (object == null) {
            return false;
        }
        return object.has("PaymentReceivedFlag")
                && object.has("PaymentDueFlag")
                && object.has("AccountPastDueFlag");
    }

    // A flag is set unless it is missing, null or "0"
    private static boolean readFlag(JsonObject object, String key)   {
        if (!object.has(key)) {
            return false;
        }

        JsonElement element = object.get(key);
        if( element.isJsonNull() ) {
            return false;
        }
        // The test compares text, so "1" or "Y" count as set, and a numeric JSON 0 reads as "0"
        // and so as unset.
        return !"0".equalsIgnoreCase(element.getAsString());
    }

    /**
     * Compares all four flags, and returns false if either side is null, including when both are.
     */
    public static boolean areEqual(AlertPreferences first, AlertPreferences second) {
        if (first == null || second == null) {
            return false;
        }

        return first.paymentReceivedFlag == second.paymentReceivedFlag
                && first.paymentDueFlag == second.paymentDueFlag
                && first.accountPastDueFlag == second.accountPastDueFlag
                && first.offerEnrollment == second.offerEnrollment;
    }

    public static ApiRequest buildGetAlertsRequest() {
        if (!SypiConfig.getInstance().areNotificationsEnabled()) {
            return null;
        }

        JsonObject fsAuth = SynchronyCore.getInstance().getAuthObject();
        String profileId = SynchronyCore.getInstance().getProfileId();
        if (TextUtils.isEmpty(profileId) || fsAuth == null) {
            return null;
        }

        ApiRequest request = new ApiRequest("get_alerts");
        request.addJsonParam("fs_auth", fsAuth);
        request.addParam("gps_syf_profileid", profileId);

        return request;
    }

    public boolean isPaymentReceived() {
        return paymentReceivedFlag;
    }

    public void setPaymentReceived(boolean paymentReceived) {
        paymentReceivedFlag = paymentReceived;
    }

    public boolean isPaymentDue() {
        return paymentDueFlag;
    }

    public void setPaymentDue(boolean paymentDue) {
        paymentDueFlag = paymentDue;
    }

    public boolean isAccountPastDue() {
        return accountPastDueFlag;
    }

    public void setAccountPastDue(boolean accountPastDue) {
        accountPastDueFlag = accountPastDue;
    }

    public boolean isOfferEnrollment() {
        return offerEnrollment;
    }

    public void setOfferEnrollment(boolean offerEnrollment) {
        this.offerEnrollment = offerEnrollment;
    }

    /**
     * True when at least one flag is set; a freshly constructed instance returns true because of
     * the field defaults.
     */
    public boolean hasAnyAlert() {
        return paymentReceivedFlag || paymentDueFlag || accountPastDueFlag || offerEnrollment;
    }

    public ApiRequest buildSetAlertsRequest() {
        JsonObject fsAuth = SynchronyCore.getInstance().getAuthObject();
        final String profileId = SynchronyCore.getInstance().getProfileId();
        if (TextUtils.isEmpty(profileId) || fsAuth == null) {
            return null;
        }

        // The instance initializer of this anonymous subclass adds the parameters during
        // construction, so the request captures the flag values as they are when this method runs.
        return new ApiRequest("set_alerts") {
            {
                addJsonParam("fs_auth", fsAuth);
                addParam("gps_syf_profileid", profileId);
                addParam("PaymentDueFlag", toFlag(paymentDueFlag));
                addParam("AccountPastDueFlag", toFlag(accountPastDueFlag));
                // The promo-expiration flag is sent as "0" whatever this object holds, since no
                // field stores it.
                addParam("PromoExpirationFlag", "0");
                addParam("PaymentReceivedFlag", toFlag(paymentReceivedFlag));
                addParam("offer_enrollment", toFlag(offerEnrollment));
            }
        };
    }

    /**
     * Counterpart of readFlag: true writes "1", which readFlag reads back as set, and false writes
     * "0".
     */
    static String toFlag(boolean val) {
        return val ? "1" : "0";
    }
}
