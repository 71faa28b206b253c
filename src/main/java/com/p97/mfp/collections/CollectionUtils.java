package com.p97.mfp.collections;

import java.util.Collections;
import java.util.List;

/**
 * Null-safe collection helpers.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** The list itself, or an empty list for null. */
    public static <T> List<T> safe(List<T> list) {
        return list == null ? Collections.<T>emptyList() : list;
    }
}
