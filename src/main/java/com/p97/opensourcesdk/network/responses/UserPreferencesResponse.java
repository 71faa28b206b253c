/*
 * Maps the user's receipt, marketing and fuel-grade preferences from JSON, and turns them into a
 * key-value map.
 */
package com.p97.opensourcesdk.network.responses;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class UserPreferencesResponse {

    @SerializedName("paperReceipts")
    public boolean paperReceipts;
    @SerializedName("emailReceipts")
    public boolean emailReceipts;
    @SerializedName("optInMarketingEmail")
    public boolean optInMarketingEmail;
    @SerializedName("optInMarketingSms")
    public boolean optInMarketingSms;
    @SerializedName("fuelGradeKey")
    public String fuelGradeKey;
    /**
     * Package-private, unlike the other fields, and getPreferenseMap leaves it out.
     */
    @SerializedName("error")
    BaseErrorResponse error;
    @SerializedName("notificationReceipt")
    public boolean notificationReceipt;

    /**
     * Builds a new HashMap of five entries under the same keys as their JSON names;
     * notificationReceipt and error are not included, and fuelGradeKey may go in as a null value.
     */
    public Map<String, Object> getPreferenseMap() {
        Map<String, Object> preferences = new HashMap<>();
        preferences.put("paperReceipts", paperReceipts);
        preferences.put("emailReceipts", emailReceipts);
        preferences.put("fuelGradeKey", fuelGradeKey);
        preferences.put("optInMarketingEmail", optInMarketingEmail);
        preferences.put("optInMarketingSms", optInMarketingSms);
        return preferences;
    }
}
