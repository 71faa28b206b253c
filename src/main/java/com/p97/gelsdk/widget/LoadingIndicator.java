/*
 * Horizontal sliding indicator: construction inflates a layout with one indicator child, applies
 * the drawable, color and speed from XML, and starts an endlessly restarting translation of that
 * child. Detaching cancels the animator, and attaching starts it again if it is not already
 * running. The indicator's background must be a GradientDrawable for color changes to work.
 */
package com.p97.gelsdk.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.p97.gelsdk.R;

/**
 * Loading indicator view with an endlessly sliding indicator
 */
public class LoadingIndicator extends RelativeLayout {

    /**
     * Default time in milliseconds for one sweep of the indicator, used when the speed attribute
     * is absent.
     */
    public static final int DEF_DURATION = 1300;

    private View indicator;

    private ObjectAnimator translationAnimation;

    public LoadingIndicator(Context context) {
        super(context);
        init(null);
    }

    public LoadingIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LoadingIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Inflates the layout, reads XML attributes and starts the animation
     * @param attrs XML attributes
     */
    private void init(@Nullable AttributeSet attrs) {
        inflate(getContext(), R.layout.layout_loading_indicator, this);
        initViews();

        TypedArray customAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingIndicator);
        // The drawable is applied before the color, so a color attribute recolors the drawable
        // from XML; without an indicator attribute the background is cleared, and a nonzero color
        // would then find no background.
        setIndicator(customAttrs.getDrawable(R.styleable.LoadingIndicator_indicator));
        int speed = customAttrs.getInt(R.styleable.LoadingIndicator_speed, DEF_DURATION);
        int indicatorColor = customAttrs.getColor(R.styleable.LoadingIndicator_indicatorColor, 0);
        // Zero means the color attribute was not given, so fully transparent black cannot be set
        // through XML.
        if (indicatorColor != 0) {
            setIndicatorColor(indicatorColor);
        }
        customAttrs.recycle();

        int deviceWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Moves from one full display width left of the laid-out position to one width right,
        // using the display width, not the view width; e.g. on a 1080 px wide display the
        // indicator slides from -1080 to 1080 px.
        translationAnimation = ObjectAnimator.ofFloat(indicator, View.TRANSLATION_X, deviceWidth * -1, deviceWidth);
        translationAnimation.setRepeatCount(ValueAnimator.INFINITE);
        translationAnimation.setRepeatMode(ValueAnimator.RESTART);
        translationAnimation.setDuration(speed);
        // The animation starts on construction and repeats while attached; it is cancelled on
        // detach and started again on attach.
        translationAnimation.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isStarted prevents restarting the animation that init already started when the view is
        // first attached.
        if (translationAnimation != null && !translationAnimation.isStarted()) {
            translationAnimation.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (translationAnimation != null) {
            translationAnimation.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Method that obtains views
     */
    private void initViews() {
        indicator = findViewById(R.id.indicator);
    }

    public void setIndicator(int imgResId) {
        indicator.setBackground(AppCompatResources.getDrawable(getContext(), imgResId));
    }

    public void setIndicator(Drawable indicatorImg) {
        indicator.setBackground(indicatorImg);
    }

    public void setIndicatorColor(@ColorInt int indicatorColor) {
        // Assumes the background is a GradientDrawable; mutate keeps the new transparent, color,
        // transparent gradient from reaching other users of the same drawable resource.
        GradientDrawable gradient = (GradientDrawable) indicator.getBackground().mutate();
        gradient.setColors(new int[] {
                Color.TRANSPARENT,
                indicatorColor,
                Color.TRANSPARENT
        });
        gradient.invalidateSelf();
    }
}
