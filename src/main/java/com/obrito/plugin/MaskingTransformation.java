package com.obrito.plugin;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Transformation method that masks text with one asterisk per character
 * until the target text view first gains focus; at that point the text is
 * cleared and masking stops.
 */
public class MaskingTransformation implements TransformationMethod {
    // the target text view for which transformations occur
    private final TextView textView;
    /**
     * Starts true; the first focus clears it, and nothing sets it back.
     */
    private boolean masked = true;

    public MaskingTransformation(@NonNull final TextView textView) {
        this.textView = textView;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        if (null == source) {
            return null;
        }
        // Worked example: "1234" is shown as "****"; empty text is returned unchanged.
        int characters = source.length();
        if (0 == characters || !masked) {
            return source;
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < characters; ++i) {
            builder.append('*');
        }
        return builder.toString();
    }

    @Override
    public void onFocusChanged(View view, CharSequence charSequence, boolean focused,
                               int i, Rect rect) {
        // Focus changes from any view other than the one given to the constructor are ignored.
        if (view != textView) {
            return;
        }
        if (focused && masked) {
            // The text is cleared before masking stops, so the earlier text is never shown
            // unmasked.
            textView.setText("");
            masked = false;
        }
    }
}
