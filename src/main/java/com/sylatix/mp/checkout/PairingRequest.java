/*
 * Holds the pairing transaction id read from the "pairingTransactionId" key of a pairing response.
 */
package com.sylatix.mp.checkout;

class PairingRequest {
    @SerializedName(name = "pairingTransactionId")
    String transactionId;
}
