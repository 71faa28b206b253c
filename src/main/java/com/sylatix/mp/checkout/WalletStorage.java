/*
 * Persistence contract for wallet details and their payment cards, keyed by wallet id, with
 * per-wallet save, read and delete plus clearing all cards.
 */
package com.sylatix.mp.checkout;

import java.util.List;

interface WalletStorage {

  List<PaymentCard> getPaymentCards(String walletId);

  void clearPaymentCards();

  void saveWalletDetails(WalletInfo walletDetails);

  void savePaymentCards(List<PaymentCard> paymentCards, String walletId);

  WalletInfo getWalletDetails(String walletId);

  void deletePaymentCards(String walletId);

  void deleteWalletDetails(String walletId);
}
