/*
 * Round image button whose background and icon tint follow its enabled state. init reads the
 * colors, icon and starting state from XML. Every setEnabled call then rebuilds the background:
 * enabled uses getSelectableDrawableFor with the normal color and clears the icon tint, while
 * disabled uses a plain round shape in the disabled color and tints the icon.
 */
package com.p97.gelsdk.widget;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.p97.gelsdk.R;
import com.p97.gelsdk.utils.DrawablesUtils;

/**
 * Image button with a filled background that changes its colors when disabled.
 */
public class FilledActionButton extends AppCompatImageButton {

    private Drawable imgSrc;

    private int color;
    private int colorDisabled;
    private int colorDisabledIcon;


    public FilledActionButton(Context context) {
        super(context);
        init(null);
    }

    public FilledActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public FilledActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Reads XML attributes and sets up the button
     * @param attrs XML attributes
     */
    public void init(AttributeSet attrs) {
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        TypedArray customAttrs = getContext().obtainStyledAttributes(
                attrs, R.styleable.FilledActionButton);
        // When an attribute is missing, the normal color defaults to transparent, the disabled
        // background to the app's dark gray and the disabled icon tint to white.
        color = customAttrs.getColor(
                R.styleable.FilledActionButton_color, Color.TRANSPARENT);
        colorDisabled = customAttrs.getColor(
                R.styleable.FilledActionButton_colorDisabled,
                getResources().getColor(R.color.app_color_gray_dark));
        colorDisabledIcon = customAttrs.getColor(
                R.styleable.FilledActionButton_colorDisabledIcon, Color.WHITE);

        imgSrc = customAttrs.getDrawable(R.styleable.FilledActionButton_src);
        // Runs after the colors and icon are read, because the overridden setEnabled uses them to
        // build the first background and tint.
        setEnabled(customAttrs.getBoolean(R.styleable.FilledActionButton_enabled, true));

        if (imgSrc != null) {
            setImageDrawable(imgSrc);
        }

        setStateListAnimator(
                AnimatorInflater.loadStateListAnimator(getContext(), R.animator.button_elevation));

        customAttrs.recycle();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            if (imgSrc != null) {
                // Tinting changes the shared drawable itself; enabling again clears this tint.
                imgSrc.setTint(colorDisabledIcon);
            }
            setBackground(DrawablesUtils.getRoundShapeDrawable(colorDisabled));
        } else {
            if (imgSrc != null) {
                imgSrc.setTintList(null);
            }
            setBackground(DrawablesUtils.getSelectableDrawableFor(color));
        }
    }

    public void setImage(Drawable imgSrc) {
        // The new drawable is not tinted here; a disabled tint reaches it only at the next
        // setEnabled(false).
        this.imgSrc = imgSrc;
        setImageDrawable(imgSrc);
    }
}
