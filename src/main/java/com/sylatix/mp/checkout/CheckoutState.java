/*
 * Mutable holder of per-checkout data read and written by the handlers and helpers: wallet
 * configuration, the active requests, sign-in flags and card selection. It has no synchronisation,
 * so concurrent access is up to the callers; only the merchant configuration is fixed at
 * construction.
 */
package com.sylatix.mp.checkout;

import java.security.PublicKey;
import java.util.List;

final class CheckoutState {
  String deviceId;
  GlobalConfig globalConfig;
  List<CountryInfo> availableWallets;
  FeatureToggles selectedWallet;

  AddPaymentMethodRequest addPaymentRequest;
  MasterpassCheckoutRequest checkoutRequest;
  String checkoutId;

  UserSetup userSetup;
  boolean signInRequired;
  boolean signedIn;

  final MasterpassMerchantConfiguration merchantConfiguration;

  List<String> countryCodes;
  boolean walletSelectorEnabled;

  List<CardBrandBin> paymentCards;
  /**
   * Starts at -1, which matches no index of paymentCards.
   */
  int selectedIndex = -1;

  PublicKey publicKey;

  boolean checkoutStarted;
  List<String> installedWalletPackages = new java.util.ArrayList<>();

  boolean inProgress;
  Object pendingResult;
  boolean legalDocsAccepted;
  boolean locked;
  boolean cancelled;
  String biometricPublicKey;
  boolean authPreferenceSelected;

  CheckoutState(final MasterpassMerchantConfiguration merchantConfiguration) {

    this.merchantConfiguration = merchantConfiguration;

  }
}
