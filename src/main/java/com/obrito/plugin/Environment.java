package com.obrito.plugin;

/**
 * The SDK environment a VisitTracker keeps its visits for; its toString names the prefs file.
 */
public interface Environment {
    GpShopperSdk getSdk();
}
