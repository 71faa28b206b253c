/*
 * Counts the cards that match a list of accepted network types once, at construction, and answers
 * whether a single card is accepted.
 */
package com.sylatix.mp.checkout;

import java.util.List;

final class CardFilter {

    private final List<NetworkType> networkTypes;

    /**
     * Set from the card list given to the constructor; this class never recomputes it.
     */
    int validCardCount;

    CardFilter(final List<PaymentCard> cards, final List<NetworkType> networkTypes) {
        this.networkTypes = networkTypes;
        this.validCardCount = countValidCards(cards);
    }

    private int countValidCards(final List<PaymentCard> cards) {
        int count = 0;
        for (final PaymentCard card : cards) {
            if (isAccepted(card)) {
                count++;
            }
        }
        return count;
    }

    final boolean hasNoValidCards() {
        return validCardCount == 0;
    }

    final boolean isAccepted(final PaymentCard card) {

        // Because this check runs before the expiry check, an empty type list accepts expired
        // cards too: three cards, one expired, and no types give validCardCount 3.
        if (this.networkTypes.size() == 0) {
            // if there are no network types specified, all cards should be accepted
            return true;
        }

        if (card.isExpired()) {
            // we should exclude any expired card...
            return false;
        }

        for (final NetworkType type : this.networkTypes) {
            // Network codes compare case-insensitively, so "visa" matches "VISA"; the first
            // matching type returns true.
            if (card.getNetworkDetails().code.equalsIgnoreCase(type.getNetworkType())) {
                return true;
            }
        }

        return false;
    }
}
