/*
 * Builds a new SecureStorageImpl for the given context on each call and returns it only as a
 * SecureStorage.
 */
package com.sylatix.mp.checkout;

import android.content.Context;

final class SecureStorageFactory {

    static SecureStorage create(final Context context) {
        final SecureStorage secureStorage = new SecureStorageImpl(context);

        return secureStorage;
    }
}
