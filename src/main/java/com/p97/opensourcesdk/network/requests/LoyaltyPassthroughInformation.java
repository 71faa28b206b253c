/*
 * Models a list of loyalty entries with Gson key names. The list starts empty rather than null, so
 * callers can add to loyaltyInfo right away.
 */
package com.p97.opensourcesdk.network.requests;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyPassthroughInformation {
    @SerializedName("loyalty_info")
    public List<LoyaltyInfo> loyaltyInfo = new ArrayList<>();

    public static class LoyaltyInfo {

        @SerializedName("loyalty_pan")
        public String loyaltyPan;

        @SerializedName("loyalty_name")
        public String loyaltyName;

        @SerializedName("loyalty_program_id")
        public String loyaltyProgramId;

        @SerializedName("loyalty_info_source")
        public String loyaltyInfoSource;

        /**
         * The boxed Boolean and Integer fields can stay null. Gson omits null fields by default,
         * so an unset flag or value is left out rather than sent as false or 0.
         */
        @SerializedName("process_above_site")
        public Boolean processAboveSite;

        @SerializedName("redemption_value")
        public Integer redemptionValue;

        @SerializedName("resolver_name")
        public String resolverName;

        @SerializedName("program_type")
        public String programType;
    }
}
