package com.p97.mfp._v4.ui.fragments.loyalty;

/**
 * Loyalty state shared by the screens for the session: whether the last loyalty profile request
 * found no loyalty user (the stored login has expired). Application.logout clears it.
 */
public class LoyaltyStateManager {

    private static LoyaltyStateManager instance;

    public boolean isLoyaltyUserNotFound;

    public static synchronized LoyaltyStateManager getInstance() {
        if (instance == null) {
            instance = new LoyaltyStateManager();
        }
        return instance;
    }
}
