/*
 * Rejects a whole insertion when any character in it is a surrogate half or is classed as other
 * symbol, which covers characters outside the basic plane and many pictographs; otherwise the edit
 * is kept.
 */
package com.p97.gelsdk.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * This input filter disables to use emojis for input
 */
public class EmojiInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {
        for (int index = start; index < end; index++) {

            int type = Character.getType(source.charAt(index));

            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                return "";
            }
        }
        return null;
    }
}
