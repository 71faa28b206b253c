/*
 * Declares no methods; implementing it only tags a type.
 */
package com.sylatix.mp.checkout;

interface CheckoutMarker {
}
