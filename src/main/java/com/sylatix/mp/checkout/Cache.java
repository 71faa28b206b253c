/*
 * Defines a cache Entry with data bytes, key, size, created, updated and expiry values, and
 * headers that default to an immutable empty map.
 */
package com.sylatix.mp.checkout;

import java.util.Collections;
import java.util.Map;

interface Cache {
  public static class Entry {
    Map<String, String> headers = Collections.emptyMap();

    long createdAt;

    long updatedAt;

    public byte[] data;

    String key;

    long size;

    long expiresAt;
  }
}
