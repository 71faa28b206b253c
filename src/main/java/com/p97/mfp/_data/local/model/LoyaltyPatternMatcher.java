/*
 * Pairs a loyalty regex with its allowed lengths. The lengths are copied and null becomes an empty
 * array; pattern must not be null.
 */
package com.p97.mfp._data.local.model;

import java.util.Arrays;

public class LoyaltyPatternMatcher {
    final Integer[] lenght;
    final String pattern;

    public LoyaltyPatternMatcher(Integer[] lenget, String pattern) {
        this.lenght = lenget != null ? Arrays.copyOf(lenget, lenget.length) : new Integer[0];
        this.pattern = new String(pattern);
    }

    public Integer[] getLenght() {
        return lenght;
    }
}
