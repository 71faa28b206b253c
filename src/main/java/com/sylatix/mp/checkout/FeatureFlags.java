/*
 * Serializable set of flag strings, one per feature, each read from the key named in its
 * annotation, with a helper that turns a flag into the text that decides whether it is on.
 */
package com.sylatix.mp.checkout;

import java.io.Serializable;

final class FeatureFlags implements Serializable {
    @SerializedName(name = "addCard")
    String addCard;
    @SerializedName(name = "analytics")
    String analytics;
    @SerializedName(name = "appToWebCheckout")
    String appToWebCheckout;
    @SerializedName(name = "biometrics")
    String biometrics;
    @SerializedName(name = "expressPairing")
    String expressPairing;
    @SerializedName(name = "MEXCheckout")
    String mexCheckout;
    @SerializedName(name = "pinAuthentication")
    String pinAuthentication;

    /**
     * Keeps only a case-insensitive "false", returned as given; null or any other text becomes
     * "True". For example, "FALSE" stays "FALSE" and "yes" becomes "True".
     */
    static String normalizeFlag(String flag) {
        if (flag == null || !flag.equalsIgnoreCase("False")) {
            return "True";
        }
        return flag;
    }
}
