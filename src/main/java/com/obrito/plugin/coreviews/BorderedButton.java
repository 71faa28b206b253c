/*
 * Builds a button whose background is a resource-loaded inset ripple drawable with a selector
 * built in code inside it. The selector shows a white fill with a black stroke when enabled, and a
 * gray fill and stroke when disabled. Every constructor leads into the three-argument one, which
 * installs that background first. It then applies padding, font, gravity and caps defaults for
 * each of those attributes the layout did not set. The two GradientDrawable fields stay shared
 * with the selector, so the color setters recolor the live background in place.
 */
package com.obrito.plugin.coreviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.obrito.plugin.R;
import com.obrito.plugin.UiUtils;

public class BorderedButton extends AppCompatButton {

    /**
     * Enabled-state and disabled-state layers of the selector; mutating them changes what the
     * button draws without calling setBackground again.
     */
    private GradientDrawable normalDrawable;
    private GradientDrawable disabledDrawable;
    private int strokeWidth;

    public BorderedButton(final Context context) {
        this(context, null);
    }

    public BorderedButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderedButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackground(context);
        applyStyleAttributes(context, attrs);
    }

    private void initBackground(final Context context) {
        final Drawable background = ContextCompat.getDrawable(context, R.drawable.sypi_bordered_button);
        // The resource must inflate to an InsetDrawable whose inner drawable is a RippleDrawable;
        // otherwise these casts throw ClassCastException during construction.
        final InsetDrawable insetDrawable = (InsetDrawable) background;
        final RippleDrawable rippleDrawable = (RippleDrawable) insetDrawable.getDrawable();
        final int cornerRadius = (int) UiUtils.dpToPx(1);
        strokeWidth = (int) UiUtils.dpToPx(2);

        normalDrawable = new GradientDrawable();
        normalDrawable.setColor(Color.WHITE);
        normalDrawable.setStroke(strokeWidth, Color.BLACK);
        // cornerRadius is already in pixels.
        normalDrawable.setCornerRadius(cornerRadius);

        disabledDrawable = new GradientDrawable();
        disabledDrawable.setColor(Color.GRAY);
        disabledDrawable.setStroke(strokeWidth, Color.GRAY);
        disabledDrawable.setCornerRadius(cornerRadius);

        StateListDrawable selector = new StateListDrawable();
        // Order matters: a StateListDrawable picks the first matching entry, and the empty state
        // set matches every state, so the disabled entry must come before it or it would never
        // show.
        selector.addState(new int[] { -android.R.attr.state_enabled }, disabledDrawable);
        selector.addState(new int[] { }, normalDrawable);
        // Replaces the layer tagged R.id.selector inside the ripple, so the ripple is kept while
        // its fill comes from the selector.
        rippleDrawable.setDrawableByLayerId(R.id.selector, selector);

        setBackground(insetDrawable);
    }

    private void applyStyleAttributes(final Context context, final AttributeSet attrs) {
        final int[] styles = new int[] {
                android.R.attr.gravity,
                android.R.attr.padding,
                android.R.attr.paddingLeft,
                android.R.attr.paddingTop,
                android.R.attr.paddingBottom,
                android.R.attr.paddingRight,
                android.R.attr.textAllCaps,
                android.R.attr.fontFamily,
        };
        final TypedArray styleArray = context.obtainStyledAttributes(attrs, styles);

        int expectedPadding = (int) UiUtils.dpToPx(11);
        int expectedTopBottomPadding = (int) UiUtils.dpToPx(13);
        boolean hasPadding = false;
        // Indices 1 to 5 are the padding attributes in the styles array; if any one of them is
        // set, the caller supplies padding and the 11dp/13dp default is skipped.
        for (int i = 1; i < 6; i++) {
            if (styleArray.hasValue(i)) {
                hasPadding = true;
                break;
            }
        }
        if (!hasPadding) {
            setPadding(expectedPadding, expectedTopBottomPadding, expectedPadding, expectedTopBottomPadding);
        }
        else {
            // The general padding, 0 when absent, is the fallback for each side; for example
            // padding=8dp with only paddingTop=4dp gives 8dp left, right and bottom and 4dp top.
            final int defaultPadding = styleArray.getDimensionPixelSize(1, 0);
            int left = styleArray.getDimensionPixelOffset(2, defaultPadding);
            int top = styleArray.getDimensionPixelOffset(3, defaultPadding);
            int bottom = styleArray.getDimensionPixelOffset(4, defaultPadding);
            int right = styleArray.getDimensionPixelOffset(5, defaultPadding);
            // setPadding takes left, top, right, bottom.
            setPadding(left, top, right, bottom);
        }

        if (!styleArray.hasValue(7)) {
            setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }

        if (!styleArray.hasValue(0)) {
            setGravity(Gravity.CENTER);
        }

        if (!styleArray.hasValue(6)) {
            setAllCaps(true);
        }

        // Returns the TypedArray to the system; styleArray must not be read after this.
        styleArray.recycle();
    }

    public void setBorderColor(int color) {
        normalDrawable.setStroke(strokeWidth, color);
    }

    /**
     * Overridden to change only the enabled fill, so the inset, ripple and selector stay in place
     * instead of being replaced by a plain color.
     */
    @Override
    public void setBackgroundColor(int color) {
        normalDrawable.setColor(color);
    }

    public void setDisabledBackgroundColor(final int color) {
        disabledDrawable.setColor(color);
    }

    public void setDisabledBorderColor(final int color) {
        disabledDrawable.setStroke(strokeWidth, color);
    }

}
