/*
 * Static argument guards that throw IllegalArgumentException on the first bad value.
 */
package com.sylatix.mp.checkout;

import java.util.List;

final class Validate {
    private Validate() {

    }

    /**
     * A null element is dereferenced here, unlike the List overload.
     */
    static void notEmpty(String... args) {
        for (String arg : args) {
            if (arg.isEmpty()) {
                throw new IllegalArgumentException("String cannot be empty!");
            }
        }
    }

    static void notEmpty(List... args) {
        for (List list : args) {
            // Null lists are skipped, so only a non-null empty list fails.
            if (list != null && list.isEmpty()) {
                throw new IllegalArgumentException("List cannot be empty!");
            }
        }
    }

    static void notNull(Object... args) {
        for (Object arg : args) {
            if (arg == null) {
                throw new IllegalArgumentException("Value cannot be null!");
            }
        }
    }
}
