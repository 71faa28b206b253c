/*
 * Stand-in for the text decoder of a string-obfuscation runtime (com.codec.text): the strings it decodes are hidden
 * and not recovered, so each call throws (see README, "Hidden strings").
 */
package com.codec.text;

public final class CharDecoder {

    public static char[] decode(long key, char[] chars) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
