package com.sylatix.mp.checkout;

import java.util.List;

/**
 * Holds the list of default card brand bins.
 */

final class DefaultCardBrandBin {

    /**
     * Maps to the "cardBrandBins" key. The getter returns this same list object, not a copy.
     */
    @SerializedName(name = "cardBrandBins")
    private List<CardBrandBin> cardBrandBins;   //card brand bins available under list

    /**
     * @return returns card brand bins
     */
    final List<CardBrandBin> getCardBrandBins() {
        return cardBrandBins;
    }
}
