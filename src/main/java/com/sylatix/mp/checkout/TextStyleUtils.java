/*
 * Applies color, underline and click spans to the first occurrence of a substring in a
 * SpannableString, and styles TextView and TextInputLayout text.
 */
package com.sylatix.mp.checkout;

import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.sylatix.mp.checkout.merchant.R;

final class TextStyleUtils {

    static void setColorSpan(final SpannableString spanStr, final String match, final int color) {
        // indexOf finds only the first occurrence; for "Read the terms" and "terms", start is 9
        // and end 14. If the match is absent, start is -1 and setSpan throws.
        final int start = spanStr.toString().indexOf(match);
        final int end = start + match.length();
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        spanStr.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    static void setClickSpan(final SpannableString styledText, final String matchingString, final ClickableSpan clickableSpan) {
        // The same first-occurrence rule and missing-match failure as in setColorSpan apply here.
        final int start = styledText.toString().indexOf(matchingString);
        final int end = start + matchingString.length();
        styledText.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    static void setUnderlinedText(final TextView textView, final String newText) {
        // OR-ing the flag keeps any paint flags already set on the view.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView.setText(newText);
    }

    static void setHintText(final TextInputLayout inputLayout, final String title) {
        inputLayout.setHint(title);
        inputLayout.setHintTextAppearance(R.style.TextInputLayout);
    }

    static void setForegroundSpan(final SpannableString spanStr, final String match, final int color) {
        final int start = spanStr.toString().indexOf(match);
        final int end = start + match.length();
        spanStr.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
