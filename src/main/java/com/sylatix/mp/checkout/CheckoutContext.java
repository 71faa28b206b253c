/*
 * Immutable pairing of the event router with the shared checkout state; only the router is
 * readable from outside the class.
 */
package com.sylatix.mp.checkout;

final class CheckoutContext {
  final CheckoutEventRouter manager;
  private final CheckoutState state;

  CheckoutContext(final CheckoutEventRouter manager, final CheckoutState state) {
    this.manager = manager;
    this.state = state;
  }
}
