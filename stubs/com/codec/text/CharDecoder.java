/*
 * Stand-in for the text decoder of a string-obfuscation runtime (com.codec.text, not served). Filled only so that
 * the code compiles: the strings it would decode are empty in this tree and are not recovered; it decodes nothing
 * (see README, "Hidden strings").
 */
package com.codec.text;

public final class CharDecoder {

    public static char[] decode(long key, char[] chars) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
