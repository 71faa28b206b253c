/*
 * Wraps one CheckoutPreferences instance in a single final reference.
 */
package com.sylatix.mp.checkout;

final class PreferencesHolder {
  final CheckoutPreferences preferences;

  PreferencesHolder(final CheckoutPreferences store) {
    this.preferences = store;

  }
}
