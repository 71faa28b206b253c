/*
 * Span that forces one typeface on text, applied the same way when measuring and drawing so that
 * layout width agrees with what is rendered.
 */
package com.sylatix.mp.checkout;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

final class CustomTypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        if (typeface == null) {
            throw new IllegalArgumentException("typeface is null");
        }

        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint p) {
        applyTypefaceStyle(p);
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        applyTypefaceStyle(p);
    }

    private void applyTypefaceStyle(Paint p) {
        // Fake the bold/italic styles the new typeface does not provide itself.
        Typeface oldTypeface = p.getTypeface();
        int oldStyle = oldTypeface != null ? oldTypeface.getStyle() : 0;
        // These are the styles the current paint asks for that the new typeface lacks. Example:
        // old BOLD_ITALIC (3) with a BOLD typeface (1) gives 3 & ~1 = 2, so only italic is faked,
        // by a skew of -0.25.
        int fakeStyle = oldStyle & ~typeface.getStyle();

        if ((fakeStyle & Typeface.BOLD) != 0) {
            p.setFakeBoldText(true);
        }

        if ((fakeStyle & Typeface.ITALIC) != 0) {
            p.setTextSkewX(-0.25f);
        }

        p.setTypeface(typeface);
    }
}
