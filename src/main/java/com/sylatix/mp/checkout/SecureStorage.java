/*
 * String key-value storage with boolean writes, presence checks and removal.
 */
package com.sylatix.mp.checkout;

interface SecureStorage {
    String get(final String key);
    void put(final String key, final String value);
    void putBoolean(final String key, final boolean value);
    boolean contains(final String key);
    void remove(final String key);
}
