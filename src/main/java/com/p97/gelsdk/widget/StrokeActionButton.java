/*
 * A circular image button whose icon color and background follow its enabled state. Attributes
 * from the FilledActionButton styleable supply the active color, the disabled fill and icon
 * colors, the icon and the starting enabled flag, all read once in init. Each setEnabled call
 * multiplies the icon by activeColor or colorDisabledIcon and rebuilds the background. When
 * enabled, the background is a gray ripple under the stroke_action_button_background drawable
 * tinted with activeColor. When disabled, it is a round colorDisabled fill under that same
 * drawable tinted with colorDisabledIcon.
 */
package com.p97.gelsdk.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.p97.gelsdk.R;
import com.p97.gelsdk.utils.DrawablesUtils;

public class StrokeActionButton extends AppCompatImageButton {

    /**
     * Colors read in init and used by every later setEnabled call. activeColor defaults to
     * transparent; the disabled colors default to the light and dark app grays.
     */
    private int colorDisabledIcon;
    private int activeColor;
    private int colorDisabled;

    public StrokeActionButton(Context context) {
        super(context);
        init(null);
    }

    public StrokeActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StrokeActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void init(AttributeSet attrs) {

        setScaleType(ScaleType.CENTER_INSIDE);

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.FilledActionButton);

        activeColor = array.getColor(R.styleable.FilledActionButton_color, Color.TRANSPARENT);
        colorDisabled = array.getColor(R.styleable.FilledActionButton_colorDisabled, getResources().getColor(R.color.app_color_gray_light));
        colorDisabledIcon = array.getColor(R.styleable.FilledActionButton_colorDisabledIcon, getResources().getColor(R.color.app_color_gray_dark));

        // The icon is replaced only when the src attribute is given; otherwise any image set by
        // the superclass stays.
        Drawable drawable = array.getDrawable(R.styleable.FilledActionButton_src);
        if(drawable != null) {
            setImageDrawable(drawable);
        }

        boolean enabled = array.getBoolean(R.styleable.FilledActionButton_enabled, true);
        // setEnabled applies this filter again and also builds the matching background, so both
        // are consistent once init returns.
        setColorFilter(enabled ? activeColor : colorDisabledIcon, PorterDuff.Mode.MULTIPLY);
        setEnabled(enabled);

        array.recycle();
    }

    @Override
    public void setForeground(Drawable foreground) {
        super.setForeground(foreground);

    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setColorFilter(enabled ? activeColor : colorDisabledIcon, PorterDuff.Mode.MULTIPLY);
        if(!enabled) {
            // The disabled fill is drawn first and the tinted drawable on top. SRC_ATOP keeps the
            // drawable's shape and alpha while replacing its color.
            Drawable image = getResources().getDrawable(R.drawable.stroke_action_button_background);
            image.setColorFilter(colorDisabledIcon, PorterDuff.Mode.SRC_ATOP);

            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {
                    DrawablesUtils.getRoundShapeDrawable(colorDisabled),
                    image
            });
            setBackground(layerDrawable);
        } else {
            setBackground(getSelectableDrawableFor(activeColor));
        }
    }

    /**
     * The ripple uses a transparent oval as its mask and a light gray oval as its content. The
     * drawable tinted with the given color is layered above it.
     */
    public Drawable getSelectableDrawableFor(int color) {

        ColorStateList list = ColorStateList.valueOf(getResources().getColor(R.color.app_color_gray_light));
        Drawable maskDrawable = getOvalDrawable(getResources().getColor(android.R.color.transparent));
        Drawable contentDrawable = getOvalDrawable(getResources().getColor(R.color.app_color_gray_light));

        Drawable image = getResources().getDrawable(R.drawable.stroke_action_button_background);
        image.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        return new LayerDrawable(new Drawable[] {
                new RippleDrawable(list, maskDrawable, contentDrawable),
                image
        });
    }

    /**
     * An oval filled with the given color, sized by whatever bounds its container gives it.
     */
    private Drawable getOvalDrawable(int color) {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());

        Paint paint = shapeDrawable.getPaint();
        paint.setColor(color);

        return shapeDrawable;
    }

    public Drawable getRoundShapeDrawable(int color) {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());

        Paint paint = shapeDrawable.getPaint();
        paint.setColor(color);

        return shapeDrawable;
    }
}
