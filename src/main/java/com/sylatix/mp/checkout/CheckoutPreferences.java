/*
 * Maps checkout settings onto fixed SecureStorage keys through thin getters, setters and removers.
 * Every call goes straight to the store, so nothing is cached here and a read returns whatever the
 * store holds at that moment.
 */
package com.sylatix.mp.checkout;

/**
 * Typed accessors over SecureStorage; every key is a fixed string, so renaming one orphans values
 * already stored on devices.
 */
class CheckoutPreferences {

  /**
   * Not final, so a reassignment takes effect on the next accessor call.
   */
  SecureStorage store;
  private static final String TAG = CheckoutPreferences.class.getSimpleName();

  CheckoutPreferences(final SecureStorage store){

    this.store = store;
  }

  final String getMerchantAppInstanceId() {
    return store.get("MERCHANT_APP_INSTANCE_ID");
  }

  final void setMexStatus(String mexUnrecognizedStatus) {
    store.put("MEX_STATUS", mexUnrecognizedStatus);
  }

  /**
   * Written with putBoolean and read back only through isPinStatusEnabled.
   */
  final void setPinStatusEnabled(boolean pinStatusEnabled) {
    store.putBoolean("PIN_STATUS_ENABLED", pinStatusEnabled);
  }

  final String getMexWallet() {
    return store.get("MEX_WALLET");
  }


  final void setMerchantAppInstanceId(String merchantAppInstanceId) {
    store.put("MERCHANT_APP_INSTANCE_ID", merchantAppInstanceId);
  }

  final String getFingerprintLongLiveToken() {
    return store.get("FINGERPRINT_LONG_LIVE_TOKEN");
  }

  final void setMexWallet(String mexWallet) {
    store.put("MEX_WALLET",mexWallet);
  }

  /**
   * Kept as an untyped string; any numeric meaning, such as the epoch-millisecond text
   * LongLivedToken produces, is up to the caller.
   */
  final String getFingerprintLongLiveTokenThreshold() {
    return store.get("FINGERPRINT_LONG_LIVE_TOKEN_THRESHOLD");
  }

  final void setFingerprintLongLiveToken(String fingerprintLongLiveToken) {
    store.put("FINGERPRINT_LONG_LIVE_TOKEN", fingerprintLongLiveToken);
  }

  final String getFingerprintLongLiveTokenExpiry() {
    return store.get("FINGERPRINT_LONG_LIVE_TOKEN_EXPIRY");
  }

  final void setFingerprintLongLiveTokenThreshold(String fingerprintLongLiveTokenThreshold) {
    store.put("FINGERPRINT_LONG_LIVE_TOKEN_THRESHOLD", fingerprintLongLiveTokenThreshold);
  }

  /**
   * Removes only the default card key; the fingerprint keys are left untouched.
   */
  final void clearDefaultPaymentCardId() {
    store.remove("DEFAULT_PAYMENT_CARD_ID");
  }

  final void setFingerprintLongLiveTokenExpiry(String fingerprintLongLiveTokenExpiry) {
    store.put("FINGERPRINT_LONG_LIVE_TOKEN_EXPIRY", fingerprintLongLiveTokenExpiry);
  }

  /**
   * Clears the three fingerprint token values and also REMEMBER_CHECKOUT_PREFERENCE, which no
   * setter in this class writes; afterwards the three fingerprint getters return whatever the
   * store gives for an absent key.
   */
  final void clearFingerprintTokens() {
    store.remove("FINGERPRINT_LONG_LIVE_TOKEN");
    store.remove("FINGERPRINT_LONG_LIVE_TOKEN_THRESHOLD");
    store.remove("FINGERPRINT_LONG_LIVE_TOKEN_EXPIRY");
    store.remove("REMEMBER_CHECKOUT_PREFERENCE");
  }

  final String getDefaultPaymentCardId() {
    return store.get("DEFAULT_PAYMENT_CARD_ID");
  }

  final void setDefaultPaymentCardId(String defaultPaymentCardId) {
    store.put("DEFAULT_PAYMENT_CARD_ID", defaultPaymentCardId);
  }

  /**
   * The store's contains reads the stored boolean, so this is false until the status is set to
   * true and again after setPinStatusEnabled(false).
   */
  final boolean isPinStatusEnabled() {
   return store.contains("PIN_STATUS_ENABLED");
  }

}
