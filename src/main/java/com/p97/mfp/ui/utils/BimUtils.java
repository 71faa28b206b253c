package com.p97.mfp.ui.utils;

import com.p97.mfp.internationalization.InternationalizationManager;

import java.util.Map;

/**
 * Reads the name/value pairs (for example the states list in the asset states.json) kept in the
 * same "stringDictionary" form as the translation tables.
 */
public class BimUtils {

    public static Map<String, String> readPairsFromJson(String json) {
        return InternationalizationManager.readPairsFromJson(json, null);
    }
}
