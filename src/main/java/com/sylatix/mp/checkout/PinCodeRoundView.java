/*
 * Draws a horizontal row of fixed-size round outlines, one per PIN digit, and fills the leading
 * ones to show how many digits have been entered. setPinLength rebuilds the row and must run
 * before refresh has any dots to paint; refresh restyles every dot on each call.
 */
package com.sylatix.mp.checkout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of round dots, one per PIN digit; entered digits show filled.
 */
public class PinCodeRoundView extends LinearLayout {

    private int pinLength;

    public PinCodeRoundView(Context context) {
        this(context, null);
    }

    public PinCodeRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        removeAllViews();
        // Converts 14 density-independent pixels to pixels. For example, density 2.0 gives 28 px
        // dots with 14 px margins on each side, so neighbouring dots sit one dot-width apart.
        int size = (int) (14 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pinLength; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        // Paints the new dots empty; a zero or negative length leaves no dots at all.
        refresh(0);
    }

    public int getPinLength() {
        return pinLength;
    }

    /**
     * Fills the first {@code filled} dots.
     */
    public void refresh(int filled) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setStroke(2, 0xFF333333);
            dot.setColor(i < filled ? 0xFF333333 : 0x00000000);
            getChildAt(i).setBackground(dot);
        }
    }
}
