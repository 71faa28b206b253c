package com.p97.gelsdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatButton;

import com.p97.gelsdk.R;

public class BigRoundedButton extends AppCompatButton {

    @SuppressLint("RestrictedApi")
    public BigRoundedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.BigRoundedButton);

        @ColorInt int normalColor = a.getColor(R.styleable.BigRoundedButton_normalColor, Color.RED);
        // Defaults apply only when the XML omits the attribute.
        @ColorInt int pressedColor = a.getColor(R.styleable.BigRoundedButton_pressedColor, Color.parseColor("#aa0000"));
        @ColorInt int strokeColor = a.getColor(R.styleable.BigRoundedButton_strokeColor, Color.parseColor("#ff0000"));
        // The pixel size read here is passed through dpToPx again below, so it is scaled twice by
        // density.
        float strokeWidth = a.getDimensionPixelSize(R.styleable.BigRoundedButton_strokeWidth, 0);

        GradientDrawable normalGD = new GradientDrawable();
        normalGD.setShape(GradientDrawable.RECTANGLE);
        normalGD.setColor(normalColor);
        normalGD.setStroke(dpToPx(strokeWidth), strokeColor);
        normalGD.setCornerRadius(dpToPx(17));

        GradientDrawable pressedGD = new GradientDrawable();
        pressedGD.mutate();
        pressedGD.setShape(GradientDrawable.RECTANGLE);
        pressedGD.setColor(pressedColor);
        pressedGD.setStroke(dpToPx(strokeWidth), strokeColor);
        pressedGD.setCornerRadius(dpToPx(17));

        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable picks the first matching entry, so pressed must come before enabled or
        // the pressed colour would never show.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedGD);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalGD);
        // Empty state set is the fallback, covering the disabled state with the normal look.
        stateListDrawable.addState(new int[]{}, normalGD);

        setBackground(stateListDrawable);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(dpToPx(6));
        }

        setTextColor(Color.WHITE);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Passes the raw width spec as a measured size; height is always fixed at 36dp regardless
        // of content or parent.
        setMeasuredDimension(widthMeasureSpec, dpToPx(36));
    }

    public int dpToPx(float dp) {
        Resources r = getContext().getResources();
        // Uses xdpi, the physical horizontal density, rather than the logical density, so results
        // vary per device screen; e.g. xdpi 320 turns 17dp into 34px.
        return Math.round(dp * (r.getDisplayMetrics().xdpi / 160f));
    }
}
