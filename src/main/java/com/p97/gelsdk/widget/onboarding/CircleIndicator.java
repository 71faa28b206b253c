/*
 * Draws a horizontal row of dots, one per ViewPager page, and fills the dot of the selected page.
 * setViewPager reads the page count and current page once, then registers a page-change listener
 * that updates currentPage and redraws. onMeasure and onDraw take their geometry from the same dp
 * constants, so each dot gets one SPACING_DP slot. The count is read only in setViewPager, so call
 * it after the pager's adapter is set; later changes to the adapter's count are not picked up.
 */
package com.p97.gelsdk.widget.onboarding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.p97.gelsdk.R;
import com.p97.gelsdk.utils.UIUtils;

/**
 * A row of dots, one per page of a ViewPager, the current page's dot filled.
 */
public class CircleIndicator extends View {

    /**
     * Dot radius in dp; the view's content height is twice this value.
     */
    private static final int RADIUS_DP = 4;
    /**
     * Width in dp of each dot's slot, measured centre to centre; with a 4 dp radius this leaves 8
     * dp between neighbouring dots.
     */
    private static final int SPACING_DP = 16;

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int currentPage;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagePaint.setColor(ContextCompat.getColor(context, R.color.app_color_gray_medium));
        selectedPaint.setColor(ContextCompat.getColor(context, R.color.app_color_black));
    }

    /**
     * Takes the page count from the pager's adapter (set it first) and follows its page changes.
     */
    public void setViewPager(ViewPager viewPager) {
        // A pager without an adapter gives zero dots, so onMeasure returns only the padding and
        // onDraw draws nothing.
        count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        currentPage = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                invalidate();
            }
        });
        // A new count changes the measured width, so the view needs a new layout pass and not just
        // a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For 3 pages and no padding the width is 3 * 16 = 48 dp; resolveSize lets an exact or
        // smaller parent spec override it.
        int width = count * UIUtils.dpToPx(SPACING_DP) + getPaddingLeft() + getPaddingRight();
        int height = 2 * UIUtils.dpToPx(RADIUS_DP) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int spacing = UIUtils.dpToPx(SPACING_DP);
        float radius = UIUtils.dpToPx(RADIUS_DP);
        // The dots are centred as a group.
        float left = (getWidth() - count * spacing) / 2f + spacing / 2f;
        float cy = getHeight() / 2f;
        // Centres sit one spacing apart, starting at left: in a 48 dp wide view with 3 dots, left
        // = 0 + 8 = 8 dp, which gives centres at 8, 24 and 40 dp.
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * spacing, cy, radius, i == currentPage ? selectedPaint : pagePaint);
        }
    }
}
