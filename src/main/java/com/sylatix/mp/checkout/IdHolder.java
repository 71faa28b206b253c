/*
 * Wraps a single id string that is fixed at construction.
 */
package com.sylatix.mp.checkout;

final class IdHolder {
    final String id;

    IdHolder(String idVal) {
        id = idVal;
    }
}
