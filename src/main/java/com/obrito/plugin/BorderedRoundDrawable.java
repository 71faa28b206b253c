/*
 * Draws a light-gray rounded rectangle as a border, then a white rounded rectangle inset inside it
 * as the fill. When setExtraWidth has been given a positive width, the fill starts that far below
 * the top edge. A plain rectangle is then painted over the fill's upper part so its top edge is
 * square rather than rounded. getPadding reports the same inset on all four sides, so content laid
 * out inside clears the border, the inner gap and the tail area.
 */
package com.obrito.plugin;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class BorderedRoundDrawable extends Drawable {

    private static final int strokeWidth = 1;
    /**
     * One radius is used for both the border and the fill rounded rectangles.
     */
    private final float cornerRadius = UiUtils.dpToPx(7);

    private int extraWidth = 0;
    private final int innerInset = (int) Math.ceil(UiUtils.dpToPx(1.5f));
    private int tailHeight = (int) Math.ceil(UiUtils.dpToPx(6));
    /**
     * Computed once at construction from the three insets. For example, with innerInset 3 and
     * tailHeight 12, the padding is 1 + 3 + 12 = 16 px on every side.
     */
    private int padding = strokeWidth + innerInset + tailHeight;

    private final Paint borderPaint;
    private final Paint fillPaint;

    public BorderedRoundDrawable() {
        borderPaint = new Paint();
        borderPaint.setColor(Color.LTGRAY);
        borderPaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float left = bounds.left + strokeWidth;
        float top = bounds.top + strokeWidth;
        float right = bounds.right - strokeWidth;
        float bottom = bounds.bottom - strokeWidth;

        canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, borderPaint);

        // With an extra width, only the fill's top edge moves down, to bounds.top + extraWidth.
        // The other three sides keep the same stroke-plus-inset offsets as the else branch.
        if (extraWidth > 0) {
            // the fill starts at the extra width offset instead of the top inset
            top = bounds.top + extraWidth;
            left = bounds.left + strokeWidth + innerInset;
            right = bounds.right - strokeWidth - innerInset;
            bottom = bounds.bottom - strokeWidth - innerInset;
        } else {
            top += innerInset;
            left += innerInset;
            right -= innerInset;
            bottom -= innerInset;
        }
        canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, fillPaint);
        // Covers the first tailHeight * 2 pixels of the fill with a square rectangle. This hides
        // the fill's rounded top corners, so its upper edge is flat.
        if (extraWidth > 0) {
            left = bounds.left + strokeWidth + innerInset;
            right = bounds.right - strokeWidth - innerInset;
            bottom = top + tailHeight * 2;
            canvas.drawRect(left, top, right, bottom, fillPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        borderPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        borderPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean getPadding(Rect padding) {
        padding.set(this.padding, this.padding, this.padding, this.padding);
        return true;
    }

    /**
     * A non-positive argument resets to 0, which is the normal inset fill. A positive one adds
     * room for both strokes and two tail heights: 10 with tailHeight 12 gives 10 + 2 + 24 = 36. No
     * redraw is requested here, so the new value appears on the next draw.
     */
    public void setExtraWidth(int hackWidth) {
        extraWidth = 0;
        if (hackWidth > 0) {
            extraWidth = hackWidth + (strokeWidth * 2 + tailHeight * 2);
        }
    }
}
