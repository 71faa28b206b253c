/*
 * Draws a footer strip: a background-colored band with a gray top rule, a half-ellipse pocket
 * outline cut into it and a faint offset shadow. onMeasure takes the spec sizes, derives the
 * pocket geometry from the width and the footer dimension, and drops any cached bitmap. The first
 * onDraw after that rebuilds the bitmap through drawCachedPocket, which composites the shape from
 * createPocketBitmap twice, and then draws it at the top-left. The bitmap is footerHeight tall
 * whatever height the view measures to.
 */
package com.obrito.plugin.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.obrito.plugin.R;

public class PocketView extends View {

    private static final int[] ATTRS = new int[] { android.R.attr.background};
    int footerHeight = 0;
    private Bitmap cachedBitmap = null;
    private int backgroundColor;
    /**
     * clearPaint uses the CLEAR transfer mode, so everything it covers becomes fully transparent
     * in the target bitmap.
     */
    private Paint clearPaint;
    /**
     * One density-independent pixel converted to pixels, used as the thickness of the rule and the
     * pocket outline.
     */
    private final float strokeWidth;

    public PocketView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        Resources res = context.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();

        clearPaint = new Paint();
        backgroundColor = Color.WHITE;
        viewHeight = 0;
        viewWidth = 0;
        footerHeight = res.getDimensionPixelSize(R.dimen.sypi_sleeve_footer_height);
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        a.recycle();

        initPaint(metrics);
    }

    // Generally this constructor will only get called if you're instantiating
    // it programmatically
    public PocketView(Context context) {
        this(context, null);
    }

    public PocketView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaint(DisplayMetrics metrics) {

        clearPaint.setColor(0x00000000); // Transparent
        clearPaint.setAntiAlias(true);
        clearPaint.setAlpha(0x00);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width < 0) width = 0;
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (height < 0) height = 0;

        viewHeight = height;
        viewWidth = width;
        setMeasuredDimension(viewWidth, viewHeight);

        float fWidth = viewWidth;

        pocketHeight = footerHeight;
        // The pocket is 15% of the width and starts at 62%: a 1000 px view gives a 150 px wide
        // pocket from x = 620.
        pocketWidth = (int) Math.floor(fWidth * 0.15f);
        pocketX = (int) Math.floor(fWidth * .62f);
        // Shifting up by half the footer height puts the ellipse center on the top edge, so only
        // its lower half falls inside the bitmap.
        pocketOffsetY = pocketHeight * 0.5f;

        // Cleared so the next draw rebuilds the bitmap at the new width.
        cachedBitmap = null;
    }

    private int viewHeight;

    private int viewWidth;

    private float pocketOffsetY;

    private int pocketHeight;

    private float pocketWidth;

    private int pocketX;

    @Override
    protected void onDraw(Canvas canvas) {

        // Bitmap.createBitmap rejects a zero width, so nothing is drawn before a real measurement.
        if (getMeasuredWidth() <= 0) {
            return;
        }
        if (null == cachedBitmap) {
            drawCachedPocket();
        }
        canvas.drawBitmap(cachedBitmap, 0, 0, null);
    }

    private void drawCachedPocket(){

        Bitmap b = createPocketBitmap();
        cachedBitmap = Bitmap.createBitmap(getMeasuredWidth(), footerHeight, Bitmap.Config.ARGB_8888);

        Canvas cacheCanvas = new Canvas(cachedBitmap);

        cacheCanvas.save();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(50);
        // SRC_ATOP with black tints every non-transparent pixel black, and alpha 50 of 255 makes
        // that a faint shadow; the cleared pocket interior stays empty.
        paint.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP));
        // The translate plus the draw offset put the shadow at (3, 0), while the main image below
        // sits at (0, 4.5), so the shadow shows 3 px right of and 4.5 px above it.
        cacheCanvas.translate(3, -4.5f);
        cacheCanvas.drawBitmap(b, 0, 4.5f, paint);
        cacheCanvas.restore();

        cacheCanvas.drawBitmap(b, 0, 4.5f, null);
    }

    private Bitmap createPocketBitmap() {

        Paint strokePaint = new Paint();
        strokePaint.setColor(Color.GRAY);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);

        Bitmap pocketBitmap = Bitmap.createBitmap(getMeasuredWidth(), footerHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(pocketBitmap);
        c.drawColor(backgroundColor);

        float halfStroke = strokeWidth / 2.0f;
        // The rule is centered on y = halfStroke so its full thickness stays inside the bitmap.
        c.drawLine(0, halfStroke, getMeasuredWidth(), halfStroke, strokePaint);
        c.translate(pocketX, 0 - pocketOffsetY);

        RectF pocketRect = new RectF();
        pocketRect.left = 0;
        pocketRect.top = 0;
        pocketRect.right = pocketRect.left + pocketWidth;
        pocketRect.bottom = pocketRect.top + pocketHeight;

        RectF strokeRect = new RectF(pocketRect);
        strokeRect.left -= halfStroke;
        strokeRect.right += halfStroke;
        strokeRect.bottom += halfStroke;

        // The paint's default FILL style draws a solid gray half-ellipse (0 to 180 degrees sweeps
        // clockwise through the bottom), slightly wider and lower than the pocket. The CLEAR arc
        // then erases its interior along with the background there, leaving a gray rim about
        // halfStroke wide around a transparent hole.
        c.drawArc(strokeRect, 0, 180, true, strokePaint);
        c.drawArc(pocketRect, 0, 180, true, clearPaint);

        return pocketBitmap;
    }
}
