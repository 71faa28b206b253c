/*
 * Builds oval drawables filled with one color, and a ripple drawable whose ripple tint is a
 * lighter version of that color. Lightening works per channel: red, green and blue each move
 * toward 255 by the given fraction, and alpha is kept.
 */
package com.p97.gelsdk.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class DrawablesUtils {

    public static Drawable getSelectableDrawableFor(int color) {
        // The ripple tint is the input lightened by 0.4. Two separate ovals of the input color are
        // used, one as content and one as mask, so the ripple is clipped to the circle.
        return new RippleDrawable(ColorStateList.valueOf(DrawablesUtils.lightenOrDarken(color, 0.4)), getOvalDrawable(color), getOvalDrawable(color));
    }


    private static Drawable getOvalDrawable(int color) {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    public static Drawable getRoundShapeDrawable(int color) {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    private static int lightenColor(int colorComponent, double fraction) {
        // Moves one channel toward 255 by the fraction and truncates. For example, 100 with 0.4
        // gives 100 + 155 * 0.4 = 162. A fraction of 0 leaves the value as is, and a fraction of 1
        // gives 255.
        return (int) (colorComponent + ((255 - colorComponent) * fraction));
    }

    public static int lightenOrDarken(int color, double fraction) {
        // Delegates to lighten for every input, so for fractions between 0 and 1 the result is
        // never darker than the input.
        return lighten(color, fraction);
    }

    private static int lighten(int color, double fraction) {

        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        red = lightenColor(red, fraction);
        green = lightenColor(green, fraction);
        blue = lightenColor(blue, fraction);

        // Alpha is read and passed through unchanged, so translucent colors stay translucent.
        int alpha = Color.alpha(color);

        return Color.argb(alpha, red, green, blue);

    }

    private static int darken(int color, double fraction) {

        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        red = darkenColor(red, fraction);
        green = darkenColor(green, fraction);
        blue = darkenColor(blue, fraction);

        int alpha = Color.alpha(color);

        return Color.argb(alpha, red, green, blue);
    }

    private static boolean canLighten(int color, double fraction) {

        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        return canLightenComponent(red, fraction)
                && canLightenComponent(green, fraction)
                && canLightenComponent(blue, fraction);
    }

    private static boolean canLightenComponent(int colorComponent, double fraction) {
        int red = Color.red(colorComponent);
        int green = Color.green(colorComponent);
        int blue = Color.blue(colorComponent);
        boolean canLightenComponent = true;
        if (red + red * fraction >= 255) {
            canLightenComponent = false;
        }
        if (green + green * fraction >= 255) {
            canLightenComponent = false;
        }
        if (blue + fraction * blue >= 255) {
            canLightenComponent = false;
        }
        return canLightenComponent;
    }


    private static int darkenColor(int colorComponent, double fraction) {
        // Scales a channel down by the fraction and clamps it at 0. For example, 200 with 0.25
        // gives 150.
        return (int) Math.max(colorComponent - colorComponent * fraction, 0);
    }
}
