package com.sylatix.mp.checkout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Font settings of the SDK's text views (a repackaged Calligraphy config): a = a default font is
 * set, b = its asset path, c = the font attribute id, f = custom views get the font too,
 * g = style attribute per view class, h = custom view classes. a(config) installs it, a() reads it.
 */
final class CalligraphyConfig {

    private static CalligraphyConfig instance;

    final boolean a;
    final String b;
    final int c;
    final boolean f;
    final Map<Class<?>, Integer> g;
    final Set<Class<?>> h;

    private CalligraphyConfig(Builder builder) {
        this.a = builder.fontPath != null;
        this.b = builder.fontPath;
        this.c = builder.fontAttrId;
        this.f = false;
        this.g = new HashMap<>();
        this.g.put(android.widget.TextView.class, android.R.attr.textViewStyle);
        this.g.put(android.widget.Button.class, android.R.attr.buttonStyle);
        this.g.put(android.widget.EditText.class, android.R.attr.editTextStyle);
        this.h = new HashSet<>();
    }

    static void a(CalligraphyConfig config) {
        instance = config;
    }

    static CalligraphyConfig a() {
        if (instance == null) {
            instance = new Builder().build();
        }
        return instance;
    }

    static final class Builder {
        private String fontPath;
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
