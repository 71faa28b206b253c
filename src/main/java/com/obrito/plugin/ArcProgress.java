/*
 * Draws a 270-degree gauge whose filled share is progress divided by max, and each setter calls
 * invalidate to redraw it. setMax rejects values of zero or below, so onDraw never divides by
 * zero. setProgress clamps against the max in force when it is called.
 */
package com.obrito.plugin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An arc that fills clockwise by progress / max: finished part in one colour, the rest in another.
 */
public class ArcProgress extends View {

    private static final float ARC_ANGLE = 270f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int finishedColor = 0xFF4CAF50;
    private int unfinishedColor = 0xFFDDDDDD;
    private int max = 100;
    private int progress;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setFinishedStrokeColor(int color) {
        finishedColor = color;
        invalidate();
    }

    public void setUnfinishedStrokeColor(int color) {
        unfinishedColor = color;
        invalidate();
    }

    public void setMax(int max) {
        if (max > 0)
            this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        // Example: with max 100, a value of 150 becomes 100 and a value of -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a width of 320 gives a 20 px stroke. The arc bounds are inset by the stroke
        // width on each side.
        float stroke = Math.max(4f, getWidth() / 16f);
        paint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // The arc starts at 135 degrees, measured clockwise from three o'clock, so its 90-degree
        // gap is centred at the bottom.
        float start = 270f - ARC_ANGLE / 2f;
        // Example: progress 25 of max 100 gives a finished sweep of 67.5 degrees.
        float finished = ARC_ANGLE * progress / max;
        paint.setColor(unfinishedColor);
        // The unfinished part is drawn first, from the end of the finished sweep, so the finished
        // colour's round cap lies on top where the two meet.
        canvas.drawArc(bounds, start + finished, ARC_ANGLE - finished, false, paint);
        paint.setColor(finishedColor);
        canvas.drawArc(bounds, start, finished, false, paint);
    }
}
