/*
 * A button with a flat rectangular background whose fill comes from the colorActiveState
 * attribute, which defaults to white. Normal, pressed and disabled looks are combined into one
 * StateListDrawable. The pressed look is the fill scaled to 90% per channel, and the button is
 * raised with a 4dp elevation.
 */
package com.p97.gelsdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatButton;

import com.p97.gelsdk.R;

public class BottomSelectionButton extends AppCompatButton {

    @SuppressLint("RestrictedApi")
    public BottomSelectionButton(Context context) {
        super(context);
        init(context, null);
    }

    public BottomSelectionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    @SuppressLint("RestrictedApi")
    public BottomSelectionButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomSelectionButton);

        // defaultColor only reaches the screen as the pressed fill, and only when colorActiveState
        // is 0.
        @ColorInt int defaultColor = Color.parseColor("#F3F3F3");
        @ColorInt int normalColor = Color.parseColor("#FFFFFF");
        @ColorInt int colorActiveState = a.getColor(R.styleable.BottomSelectionButton_colorActiveState, normalColor);
        a.recycle();

        GradientDrawable normalGD = new GradientDrawable();
        normalGD.setShape(GradientDrawable.RECTANGLE);
        normalGD.setColor(colorActiveState);


        GradientDrawable disabledGD = new GradientDrawable();
        disabledGD.setShape(GradientDrawable.RECTANGLE);
        disabledGD.setColor(Color.parseColor("#E5E5E5"));
        disabledGD.setStroke(5, Color.TRANSPARENT);

        // If the active color equals defaultColor, the fallback swaps to white. This only takes
        // effect in the zero-color branch below.
        defaultColor = colorActiveState == defaultColor ? normalColor : defaultColor;
        GradientDrawable pressedGD = new GradientDrawable();
        pressedGD.setShape(GradientDrawable.RECTANGLE);
        // A zero color is fully transparent and cannot be usefully darkened, so the fallback is
        // used. Otherwise each channel is scaled to 90%; for example, 200 becomes 180.
        if (colorActiveState != 0) {
            pressedGD.setColor(manipulateColor(colorActiveState, 0.9f));
        } else {
            pressedGD.setColor(defaultColor);
        }

        StateListDrawable stateListDrawable = new StateListDrawable();
        // Entries are matched in order: pressed first, then enabled, then not-enabled for the grey
        // disabled look, with the empty set as a catch-all.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedGD);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalGD);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabledGD);
        stateListDrawable.addState(new int[]{}, normalGD);

        setBackground(stateListDrawable);

        setElevation(dpToPx(4));
    }

    private int dpToPx(float dp) {
        Resources r = getContext().getResources();
        return Math.round(dp * r.getDisplayMetrics().density);
    }

    /**
     * Scales each RGB channel by factor, rounds it, and caps it at 255, so factors above 1 lighten
     * without overflowing. Alpha is kept. For example, factor 0.9 turns 255 into 230, since 229.5
     * rounds up.
     */
    public static int manipulateColor(int color, float factor) {
        int a = Color.alpha(color);
        int r = Math.round(Color.red(color) * factor);
        int g = Math.round(Color.green(color) * factor);
        int b = Math.round(Color.blue(color) * factor);
        return Color.argb(a,
                Math.min(r, 255),
                Math.min(g, 255),
                Math.min(b, 255));
    }
}
