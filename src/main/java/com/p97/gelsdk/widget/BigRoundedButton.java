/*
 * A button that draws its own rounded-rectangle background from fill, pressed and stroke colors
 * and a stroke width given as XML attributes. It swaps to the pressed fill while touched. It also
 * fixes its height at 36dp, sets a 6dp elevation and white text, all converted to pixels through
 * dpToPx.
 */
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

        // Fixed fallback colors apply whenever the matching attribute is absent from the layout.
        @ColorInt int normalColor = a.getColor(R.styleable.BigRoundedButton_normalColor, Color.RED);
        @ColorInt int pressedColor = a.getColor(R.styleable.BigRoundedButton_pressedColor, Color.parseColor("#aa0000"));
        @ColorInt int strokeColor = a.getColor(R.styleable.BigRoundedButton_strokeColor, Color.parseColor("#ff0000"));
        // The size read here is already in pixels, so it is used as is below.
        float strokeWidth = a.getDimensionPixelSize(R.styleable.BigRoundedButton_strokeWidth, 0);
        a.recycle();

        GradientDrawable normalGD = new GradientDrawable();
        normalGD.setShape(GradientDrawable.RECTANGLE);
        normalGD.setColor(normalColor);
        normalGD.setStroke((int) strokeWidth, strokeColor);
        // A 17dp radius on a view held to 36dp high makes the ends almost fully round.
        normalGD.setCornerRadius(dpToPx(17));

        GradientDrawable pressedGD = new GradientDrawable();
        // The drawable is freshly created, so mutating it only ensures its state is not shared
        // with other instances.
        pressedGD.mutate();
        pressedGD.setShape(GradientDrawable.RECTANGLE);
        pressedGD.setColor(pressedColor);
        pressedGD.setStroke((int) strokeWidth, strokeColor);
        pressedGD.setCornerRadius(dpToPx(17));

        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry that matches. Pressed must therefore come before
        // enabled, and the empty state set catches everything else, including the disabled state.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedGD);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalGD);
        stateListDrawable.addState(new int[]{}, normalGD);

        setBackground(stateListDrawable);

        // Elevation is only applied from API 21 on; older devices draw the button flat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(dpToPx(6));
        }

        setTextColor(Color.WHITE);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the width measured by super; height is always fixed at 36dp regardless
        // of content or parent.
        setMeasuredDimension(getMeasuredWidth(), dpToPx(36));
    }

    public int dpToPx(float dp) {
        Resources r = getContext().getResources();
        // Uses the logical density, so results follow the device's density bucket;
        // e.g. density 2 turns 17dp into 34px.
        return Math.round(dp * r.getDisplayMetrics().density);
    }
}
