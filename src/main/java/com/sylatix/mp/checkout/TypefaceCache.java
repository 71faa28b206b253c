/*
 * Caches typefaces loaded from assets by path, and one CustomTypefaceSpan per typeface, in two
 * static maps, each guarded by its own lock.
 */
package com.sylatix.mp.checkout;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

final class TypefaceCache {
    private static final Map<String, Typeface> typefaceByPath = new HashMap<>();
    private static final Map<Typeface, CustomTypefaceSpan> wrapperByTypeface = new HashMap<>();

    public static Typeface loadTypeface(final AssetManager assets, final String path) {
        final Typeface newValue;
        synchronized (typefaceByPath) {
            try {
                // containsKey rather than a null check on get, because failed loads are stored as
                // null: later calls for that path return null without retrying.
                final boolean containsKey = typefaceByPath.containsKey(path);
                if (containsKey) {
                    return typefaceByPath.get(path);
                }
                newValue = Typeface.createFromAsset(assets, path);
                typefaceByPath.put(path, newValue);
                return newValue;
            } catch (final Exception e) {
                Log.w("Calligraphy", "Can't create asset from " + path + ". Make sure you have passed in the correct path and file name.", e);
                typefaceByPath.put(path, null);
                return null;
            }
        }
    }

    public static CustomTypefaceSpan wrap(final Typeface typeface) {
        if (typeface == null) {
            return null;
        }
        synchronized (wrapperByTypeface) {
            // Repeated calls with the same typeface return the same span object; key matching
            // follows Typeface equality.
            if (!wrapperByTypeface.containsKey(typeface)) {
                final CustomTypefaceSpan wrapper = new CustomTypefaceSpan(typeface);
                wrapperByTypeface.put(typeface, wrapper);
                return wrapper;
            } else {
                return wrapperByTypeface.get(typeface);
            }
        }
    }

    public static boolean isCached(final Typeface typeface) {
        // Reads the map under its lock; containsValue scans every entry.
        if (typeface == null) {
            // A null typeface returns false even when a failed load has cached null for some path.
            return false;
        }
        synchronized (typefaceByPath) {
            return typefaceByPath.containsValue(typeface);
        }
    }
}
