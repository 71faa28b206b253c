/*
 * Draws a horizontal row of page dots, at most maxCirclesDisplayed of them, and fills the dot for
 * the current page. Colors come from style attributes and setters, spacing and radius from fixed
 * dp values, and the view alpha is applied to all three paints. Measuring sizes the row from the
 * dot count, radius and spacing, and onDraw places it around the middle of the width.
 */
package com.obrito.plugin.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.obrito.plugin.R;

public class CircleIndicator extends View
{
    /**
     * pagePaint fills unselected dots, strokePaint outlines each drawn dot, and fillPaint marks
     * the current page.
     */
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float circleSpacing;
    private float radius;
    private int count = 0;
    /**
     * Visible dot limit; pages past it share the last visible dot.
     */
    private int maxCirclesDisplayed = 2;
    private int currentPage = 0;

    public CircleIndicator(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CircleIndicator(final Context context, final AttributeSet attrs, final int style)
    {
        super(context, attrs, style);
        final Resources r = getResources();
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.sypi_CircleIndicator, style, 0);
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(attributes.getColor(R.styleable.sypi_CircleIndicator_sypi_ind_page_color, 0xFF000000));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(0);
        strokePaint.setColor(0xFF000000);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(attributes.getColor(R.styleable.sypi_CircleIndicator_sypi_ind_fill_color, 0xFFFF0000));
        // The 2dp step is truncated to whole pixels before being multiplied by 6: at density 3
        // that is 36 px between dot centers, with a 9 px radius from the next line.
        circleSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, r.getDisplayMetrics()) * 6;
        radius = r.getDisplayMetrics().density * 3.0f;
        attributes.recycle();

        // The view alpha, 0 to 1, is scaled to the paint range.
        int alpha = (int) (getAlpha() * 255.0); //0...255
        pagePaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);
        fillPaint.setAlpha(alpha);
    }

    public void setPageColor(int color)
    {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color)
    {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width)
    {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setRadius(float radius)
    {
        this.radius = radius;
        invalidate();
    }

    public void setCount(int count)
    {
        this.count = count;
        invalidate();
    }

    public void setMaxCirclesDisplayed(int maxCirclesDisplayed)
    {
        this.maxCirclesDisplayed = maxCirclesDisplayed;
    }

    public void setCurrentPage(int currentPage)
    {
        // Pages are clamped to 0..count; onDraw then limits the filled dot to the visible ones.
        if (currentPage > count) {
            this.currentPage = count;
        }
        else if (currentPage < 0) {
            this.currentPage = 0;
        }
        else {
            this.currentPage = currentPage;
        }
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas)
    {
        if (count <= 0) {
            return;
        }
        int paddingLeft = 2 * getPaddingLeft();
        int width = getWidth();
        int paddingRight = 2 * getPaddingRight();
        int paddingTop = getPaddingTop();
        float cy = paddingTop + radius;
        int maxToDraw = maxCirclesDisplayed >= count ? count : maxCirclesDisplayed;
        // dotsWidth and starter center the row in the free width: a 200 px view with no padding, 9
        // px radius, 36 px spacing and three dots gives dotsWidth 90 and starter 9 + 100 - 45 =
        // 64, so dots at 64, 100 and 136.
        double dotsWidth = (maxToDraw - 0.5) * circleSpacing;
        float free = width - paddingLeft - paddingRight;
        float starter = (float) (paddingLeft + radius + (free / 2.0f - dotsWidth / 2.0));
        for (int i = 0; i < maxToDraw; i++) {
            float cx = i * circleSpacing + starter;
            // A fully transparent page color skips the fill, leaving only the outline.
            if (pagePaint.getAlpha() > 0) {
                canvas.drawCircle(cx, cy, radius, pagePaint);
            }
            canvas.drawCircle(cx, cy, radius, strokePaint);
        }
        int tmp = currentPage;
        // Pages past the visible dots keep the last dot filled.
        if (maxCirclesDisplayed > 0 && currentPage >= maxCirclesDisplayed) {
            tmp = maxCirclesDisplayed - 1;
        }
        float cx = starter + tmp * circleSpacing;
        canvas.drawCircle(cx, cy, radius, fillPaint);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        if (count <= 0) {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    protected boolean onSetAlpha(int alpha)
    {
        if (pagePaint != null) {
            pagePaint.setAlpha(alpha);
            strokePaint.setAlpha(alpha);
            fillPaint.setAlpha(alpha);
        }
        // Returning true tells View the paints already carry the alpha. Field initializers run
        // only after the View constructor returns, so the null check covers any call made before
        // then.
        return true;
    }

    private int measureWidth(int measureSpec)
    {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int drawCount = maxCirclesDisplayed >= count ? count : maxCirclesDisplayed;

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        }
        else {
            // Calculate the width according the views count
            final int padding = (int) (getPaddingLeft() + getPaddingRight()
                    + (2 * radius) + (drawCount - 1) * circleSpacing + 1);
            // Two radii plus the spacing between centers plus 1 px: three dots of 9 px radius at
            // 36 px spacing with no padding need 91 px.
            result = padding;
            // Respect AT_MOST value if that was what is called for by
            // measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    private int measureHeight(int measureSpec)
    {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        }
        else {
            // Measure the height
            int desired = (int) (radius * 2 + getPaddingTop() + getPaddingBottom());
            // E.g. a 9 px radius with no padding wants 18 px.
            result = desired;
            // Respect AT_MOST value if that was what is called for by
            // measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }
}
