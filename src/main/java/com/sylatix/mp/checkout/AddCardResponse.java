package com.sylatix.mp.checkout;

/**
 * Reply of addcard: the new card (id, masked number, brand, expired flag) and, when the issuer asks
 * for it, the 3-D Secure step-up URL.
 */
final class AddCardResponse {
    @SerializedName(name = "stepUpUrl")
    String stepUpUrl;
    @SerializedName(name = "id")
    String id;
    @SerializedName(name = "accountNumber")
    String accountNumber;
    @SerializedName(name = "expired")
    boolean expired;
    @SerializedName(name = "cardBrand")
    CardBrand cardBrand;

    static final class CardBrand {
        @SerializedName(name = "brandName")
        String brandName;
        @SerializedName(name = "brandCode")
        String brandCode;
    }
}
