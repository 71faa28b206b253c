package com.sylatix.mp.checkout;

/**
 * Merchant user details handed to the MEX screens.
 */
public final class UserSetup {
    final String userName;
    final String userId;

    public UserSetup(String userName, String userId) {
        this.userName = userName;
        this.userId = userId;
    }
}
