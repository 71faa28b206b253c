/*
 * Filled only so that the code compiles: the string tables this primitive would work on are empty in this tree, so
 * the strings they hide are not recovered here and this class decodes nothing.
 */
package com.lorrivel.util;

public final class KeyStream {

    public static char[] expand(long key, char[] chars) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
