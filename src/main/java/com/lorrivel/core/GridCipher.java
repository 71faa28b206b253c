/*
 * The grid cipher of the hidden-string decoding: its string tables are empty, so each call throws.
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
