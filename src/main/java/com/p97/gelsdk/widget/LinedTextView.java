/*
 * Text view that draws one horizontal stroke per text line in the app's medium gray. The strokes
 * are painted in onDraw before the text itself, so glyphs cover them.
 */
package com.p97.gelsdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.p97.gelsdk.R;
import com.p97.gelsdk.utils.UIUtils;

/**
 * Custom implementation of a TextView with lined background
 */
public class LinedTextView extends AppCompatTextView {

    private Rect mRect;
    private Paint mPaint;

    public LinedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRect = new Rect();
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(context.getResources().getColor(R.color.app_color_gray_medium));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getLineCount();
        Rect r = mRect;
        Paint paint = mPaint;

        for (int i = 0; i < count; i++) {
            // Only the line's left and right edges are used; each stroke sits near the view's
            // bottom, running from 2dp above it to 1dp above it.
            getLineBounds(i, r);
            canvas.drawLine(r.left, getHeight() - UIUtils.dpToPx(2), r.right, getHeight() - UIUtils.dpToPx(1), paint);
        }
        super.onDraw(canvas);
    }
}
