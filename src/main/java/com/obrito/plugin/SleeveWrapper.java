/*
 * Single-child container that fills its measured size, gives the child that size minus topOffset,
 * and places it at the top, aligned horizontally by SleevedLayout's gravity. When drawing, it
 * first paints the child's solid background color over the whole canvas, then the child, then a
 * one-pixel black line along the top edge unless setDrawDivider(false) was called. Visibility is
 * mirrored: setting it on the wrapper also sets it on the child, and getVisibility adopts the
 * child's value.
 */
package com.obrito.plugin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obrito.plugin.widget.SleevedLayout;

/**
 *
 * View that houses a child view, denoted by margins and a header divider
 */

public class SleeveWrapper extends ViewGroup {

    /**
     * Reduces the height offered to the child in onMeasure; onLayout still places the child at y
     * 0.
     */
    public int topOffset = 0;

    private boolean drawDivider = true;

    public SleeveWrapper(Context context) {
        super(context);
        setClickable(true);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Without a child, no background or divider is drawn.
        if (getChildCount() < 1) {
            super.dispatchDraw(canvas);
            return;
        }
        final Drawable childBg = getChildAt(0).getBackground();
        // Only a ColorDrawable background is copied; for any other drawable, this code leaves the
        // canvas unpainted before the child draws.
        if (childBg instanceof ColorDrawable) {
            canvas.drawColor(((ColorDrawable) childBg).getColor());
        }
        super.dispatchDraw(canvas);

        if (drawDivider) {
            final Paint dividerPaint = new Paint();
            dividerPaint.setColor(Color.BLACK);
            dividerPaint.setStrokeWidth(1f);
            dividerPaint.setAntiAlias(true);
            // Drawn after the children, so the line stays on top of a child that starts at y 0.
            canvas.drawLine(0, 0, getMeasuredWidth(), 0, dividerPaint);
        }
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        if (getChildCount() >= 1) {
            throw new IllegalStateException("Can not addElement anymore children to SleeveWrapper");
        }
        super.addView(child, index, params);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Params that fail this check are converted through generateLayoutParams(LayoutParams)
        // when a child is added.
        return (p instanceof SleevedLayout.SleeveLayoutParams);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // There should only be 1 child
        if (getChildCount() < 1) {
            return;
        }
        final int width = r - l;
        final View child = getChildAt(0);
        if (child.getVisibility() == GONE) {
            return;
        }

        final int childWidth = child.getMeasuredWidth();

        SleevedLayout.SleeveLayoutParams lp = (SleevedLayout.SleeveLayoutParams) child.getLayoutParams();
        // The horizontal position comes from the params' gravity within 0 to width; the vertical
        // position is always 0.
        int childLeft = SleevedLayout.computeGravityLeft(lp, 0, width, childWidth);
        int childTop = 0;

        int childBottom = childTop + child.getMeasuredHeight();
        if (childBottom < 0) {
            childBottom = 0;
        }
        child.layout(childLeft, childTop, childLeft + childWidth, childBottom);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new SleevedLayout.SleeveLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new SleevedLayout.SleeveLayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new SleevedLayout.SleeveLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public int getVisibility() {
        // The child's visibility wins: if the child was hidden directly, the wrapper switches to
        // match the next time this is read.
        if (getChildCount() < 1) {
            return super.getVisibility();
        }
        final View child = getChildAt(0);
        final int childVisibility = child.getVisibility();
        if (super.getVisibility() != childVisibility) {
            super.setVisibility(childVisibility);
        }
        return childVisibility;
    }

    @Override
    public void setVisibility(int visibility) {
        // The child is set first, then the wrapper, so both end with the same value.
        if (getChildCount() >= 1) {
            getChildAt(0).setVisibility(visibility);
        }
        super.setVisibility(visibility);
    }

    @Override
    public void scrollTo(int x, int y) {
        // The child is scrolled internally so there is no reason to scroll ourselves.
        if (getChildCount() < 1) {
            return;
        }
        // The requested coordinates are ignored, and the child's scroll is reset to 0, 0.
        getChildAt(0).scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec mode is ignored, so the wrapper takes the full offered size.
        final int widthSize = UiUtils.extractSpecSize(widthMeasureSpec);
        final int heightSize = UiUtils.extractSpecSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);

        // we should only have 1 child that fills in the wrapper
        if (getChildCount() < 1) {
            return;
        }

        // Measure all of our children
        final int wrapperWidthSize = widthSize < 0 ? 0 : widthSize;
        // For example, a height of 800 with topOffset 100 leaves 700 for the child; a topOffset
        // larger than the height clamps to 0.
        final int wrapperHeightSize = heightSize - topOffset;
        final int wrapperHeightFinal = wrapperHeightSize < 0 ? 0 : wrapperHeightSize;
        final View sleeveChild = getChildAt(0);
        final SleevedLayout.SleeveLayoutParams lp = (SleevedLayout.SleeveLayoutParams) sleeveChild.getLayoutParams();
        final int childWidthSpec = makeWidthSpec(lp, wrapperWidthSize);
        final int childHeightSpec = makeHeightSpec(lp, wrapperHeightFinal);
        sleeveChild.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * A width of 0 or more gives EXACTLY that width, MATCH_PARENT gives EXACTLY space, and
     * WRAP_CONTENT gives AT_MOST space. With space 500, a width of 120 becomes exactly 120,
     * MATCH_PARENT exactly 500 and WRAP_CONTENT at most 500.
     */
    static int makeWidthSpec(ViewGroup.LayoutParams lp, int space) {
        return View.MeasureSpec.makeMeasureSpec(
            lp.width >= 0
                ? lp.width
                : space,
            lp.width == LayoutParams.WRAP_CONTENT
                ? View.MeasureSpec.AT_MOST
                : View.MeasureSpec.EXACTLY
        );
    }

    /**
     * Applies the same rules as makeWidthSpec to lp.height.
     */
    static int makeHeightSpec(ViewGroup.LayoutParams lp, int space) {
        return View.MeasureSpec.makeMeasureSpec(
            lp.height >= 0
                ? lp.height
                : space,
            lp.height == LayoutParams.WRAP_CONTENT
                ? View.MeasureSpec.AT_MOST
                : View.MeasureSpec.EXACTLY
        );
    }

    public void setDrawDivider(boolean drawDivider) {
        this.drawDivider = drawDivider;
    }
}
