/*
 * Filled only so that the code compiles: the string tables this primitive would work on are empty in this tree, so
 * the strings they hide are not recovered here and this class decodes nothing.
 */
package com.lorrivel.core;

public final class CharGrid {

    public static int row(char c, char size) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    public static int column(char c, char size) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    public static int next(int position, char size) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    public static int index(int row, int column, char size) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
