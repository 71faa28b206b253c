/*
 * Declares an empty response class with no fields or methods of its own.
 */
package com.p97.opensourcesdk.network.responses.qsr;

public class PlaceOrderResponse {
}
