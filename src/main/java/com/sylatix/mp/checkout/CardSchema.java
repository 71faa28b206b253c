package com.sylatix.mp.checkout;

import java.util.List;

/**
 * The card schema: the brand BIN list.
 */
final class CardSchema {
    @SerializedName(name = "cardBrandBins")
    private List<CardBrandBin> cardBrandBins;

    List<CardBrandBin> getCardBrandBins() {
        return cardBrandBins;
    }
}
