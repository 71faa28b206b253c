package com.sylatix.mp.checkout;

import java.util.List;

/**
 * One card brand of the card schema: the BIN pattern, brand name and code, allowed card lengths
 * and CVC length.
 */
final class CardBrandBin {
    @SerializedName(name = "pattern")
    String pattern;
    @SerializedName(name = "brand")
    String brand;
    @SerializedName(name = "brandCode")
    String brandCode;
    @SerializedName(name = "cardLengths")
    List<Integer> cardLengths;
    @SerializedName(name = "cvcLength")
    int cvcLength;
}
