/*
 * The letter-pair cipher of the hidden-string decoding: its string tables are empty, so each call throws.
 */
package com.lorrivel.util;

public final class PairCipher {

    public static int row(char c, char size) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    public static int column(char c, char size) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    public static int shift(int position, char size) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    public static int index(int row, int column, char size) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
