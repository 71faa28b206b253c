/*
 * Builds a font configuration from a builder's font path and attribute id, and keeps one shared
 * instance in a static field. If nothing was installed, or null was, get creates and keeps a
 * default with no font path.
 */
package com.sylatix.mp.checkout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Font settings of the SDK's text views (a repackaged Calligraphy config). initDefault(config)
 * installs it, get() reads it.
 */
final class CalligraphyConfig {

    private static CalligraphyConfig instance;

    final boolean isFontSet;
    final String fontPath;
    final int attrId;
    final boolean customViewTypefaceSupport;
    final Map<Class<?>, Integer> classStyleAttributeMap;
    final Set<Class<?>> hasTypefaceViews;

    private CalligraphyConfig(Builder builder) {
        // isFontSet follows from the path alone; a builder that never called setDefaultFontPath
        // gives false.
        this.isFontSet = builder.fontPath != null;
        this.fontPath = builder.fontPath;
        this.attrId = builder.fontAttrId;
        // Custom-view typeface support is always off; the builder has no setter for it.
        this.customViewTypefaceSupport = false;
        this.classStyleAttributeMap = new HashMap<>();
        // Default style attributes for the three framework text widgets; hasTypefaceViews starts
        // empty.
        this.classStyleAttributeMap.put(android.widget.TextView.class, android.R.attr.textViewStyle);
        this.classStyleAttributeMap.put(android.widget.Button.class, android.R.attr.buttonStyle);
        this.classStyleAttributeMap.put(android.widget.EditText.class, android.R.attr.editTextStyle);
        this.hasTypefaceViews = new HashSet<>();
    }

    static void initDefault(CalligraphyConfig config) {
        instance = config;
    }

    static CalligraphyConfig get() {
        if (instance == null) {
            instance = new Builder().build();
        }
        return instance;
    }

    static final class Builder {
        private String fontPath;
        /**
         * Left at 0 when setFontAttrId is never called.
         */
        private int fontAttrId;

        Builder setDefaultFontPath(String fontPath) {
            this.fontPath = fontPath;
            return this;
        }

        Builder setFontAttrId(int fontAttrId) {
            this.fontAttrId = fontAttrId;
            return this;
        }

        CalligraphyConfig build() {
            return new CalligraphyConfig(this);
        }
    }
}
