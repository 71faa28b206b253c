/*
 * Keeps strings in a shared disk cache as bytes encoded and decoded with the platform default
 * charset; a missing key reads back as null.
 */
package com.sylatix.mp.checkout;

final class StringCache {
    /**
     * Must be assigned before either method is called, because both dereference it.
     */
    static DiskCache cache;

    static String getCachedString(String key) {
        Cache.Entry entry = cache.get(key);
        if (entry != null)
            return new String(entry.data);
        else
            return null;
    }

    static void putCachedString(String key, String value) {
        Cache.Entry entry = new Cache.Entry();
        entry.data = value.getBytes();
        cache.put(key, entry);
    }
}
