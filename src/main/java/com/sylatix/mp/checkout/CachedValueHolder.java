/*
 * Holds one mutable static string that any code in the package can read or replace.
 */
package com.sylatix.mp.checkout;

final class CachedValueHolder {

    static String value;
}
