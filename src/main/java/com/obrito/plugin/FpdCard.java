/*
 * Holds the six text fields of one first-purchase discount object. They are read once in the
 * constructor and returned unchanged by the getters.
 */
package com.obrito.plugin;

import com.google.gson.JsonObject;

/**
 * The first-purchase discount shown with a temporary pass ("first_purchase_discount" of an apply
 * answer).
 */
public class FpdCard {

    private final String header;
    private final String detail;
    private final String mcNumber;
    private final String rewardCode;
    private final String serialNumber;
    private final String expirationDate;

    /**
     * Each key goes through JsonUtils.getString. A missing key, JSON null or null object becomes
     * "", and a nested object or array is kept as its JSON text, so no getter returns null.
     */
    public FpdCard(JsonObject json) {
        header = JsonUtils.getString(json, "header");
        detail = JsonUtils.getString(json, "detail");
        mcNumber = JsonUtils.getString(json, "mc_number");
        rewardCode = JsonUtils.getString(json, "reward_code");
        serialNumber = JsonUtils.getString(json, "serial_number");
        expirationDate = JsonUtils.getString(json, "expiration_date");
    }

    public String getHeader() {
        return header;
    }

    public String getDetail() {
        return detail;
    }

    public String getMcNumber() {
        return mcNumber;
    }

    public String getRewardCode() {
        return rewardCode;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getExpirationDate() {
        return expirationDate;
    }
}
