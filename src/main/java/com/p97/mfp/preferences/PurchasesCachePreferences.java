/*
 * Declares needRefresh, the single key kept by PurchasesCachePreferences_.
 */
package com.p97.mfp.preferences;

public interface PurchasesCachePreferences {

    boolean needRefresh();
}
