package com.obrito.plugin;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets through only a currency amount: digits with at most one decimal point and two decimals.
 */
public class AmountInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.matches("\\d*(\\.\\d{0,2})?"))
            return null;
        return "";
    }
}
