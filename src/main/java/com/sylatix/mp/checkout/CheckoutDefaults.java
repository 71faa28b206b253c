/*
 * Declares an empty package-private final class with no fields or methods.
 */
package com.sylatix.mp.checkout;

final class CheckoutDefaults {
}
