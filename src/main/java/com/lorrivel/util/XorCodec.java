/*
 * The XOR step of the hidden-string decoding: its string tables are empty, so each call throws.
 */
package com.lorrivel.util;

public final class XorCodec {

    public static char[] xor(long key, char[] chars) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
