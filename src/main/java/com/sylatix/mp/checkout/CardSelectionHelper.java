package com.sylatix.mp.checkout;

import android.content.Context;

import java.util.List;

/**
 * Picks the card shown first in the card list (the stored default card if it is accepted, else
 * the first accepted card), or makes a card, such as one just added, the chosen one.
 */
final class CardSelectionHelper {

    private final CheckoutPreferences preferences;
    private final CardFilter filter;
    private final CardSelectionListener listener;

    CardSelectionHelper(Context context, CardFilter filter, CardSelectionListener listener) {
        this.preferences = new CheckoutPreferences(SecureStorageFactory.create(context));
        this.filter = filter;
        this.listener = listener;
    }

    final PaymentCard getDefaultCard(List<PaymentCard> cards) {
        String defaultId = preferences.getDefaultPaymentCardId();
        PaymentCard chosen = null;
        for (PaymentCard card : cards) {
            if (card.getId().equals(defaultId) && filter.isAccepted(card)) {
                chosen = card;
                break;
            }
        }
        if (chosen == null) {
            for (PaymentCard card : cards) {
                if (filter.isAccepted(card)) {
                    chosen = card;
                    break;
                }
            }
        }
        if (chosen == null) {
            chosen = cards.get(0);
        }
        listener.setSelectedCard(chosen);
        return chosen;
    }

    final void removeCard(PaymentCard card) {
        preferences.setDefaultPaymentCardId(card.getId());
    }

    interface CardSelectionListener {
        void setSelectedCard(PaymentCard card);
    }
}
