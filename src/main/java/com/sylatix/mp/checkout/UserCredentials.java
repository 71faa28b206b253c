/*
 * Mutable credential body whose fields serialize under password, email and phoneDetails; unset
 * fields stay null.
 */
package com.sylatix.mp.checkout;

final class UserCredentials {

    @SerializedName(name = "password")
    String password;

    @SerializedName(name = "email")
    String email;

    @SerializedName(name = "phoneDetails")
    PhoneDetails phoneDetails;
}
