/*
 * Filled only so that the code compiles: the string tables this primitive would work on are empty in this tree, so
 * the strings they hide are not recovered here and this class decodes nothing.
 */
package com.lorrivel.core;

public final class GridCipher {

    public static int rowOf(char c, char width) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    public static int columnOf(char c, char width) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    public static int nextIndex(int position, char width) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    public static int cellIndex(int row, int column, char width) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
