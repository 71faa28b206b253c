/*
 * The key stream of the hidden-string decoding: its string tables are empty, so each call throws.
 */
package com.lorrivel.util;

public final class KeyStream {

    public static char[] expand(long key, char[] chars) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
