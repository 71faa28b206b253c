/*
 * Sizes and places a single child view. onMeasure turns the incoming specs into a target size and
 * builds the child's specs from that size minus this layout's padding and the child's margins. It
 * then keeps the target size (fillViewport) or wraps the child plus padding and margins along each
 * axis whose spec is not EXACTLY. The last specs are stored with the resulting size and child
 * specs, so a repeat pass with identical specs only replays the child measurement; invalidate and
 * requestLayout clear that stored state. onLayout positions the measured child inside the padded
 * area by its layout gravity, resolving start and end against the layout direction, and a second
 * child makes measuring throw.
 */
package com.obrito.plugin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.obrito.plugin.R;
import com.obrito.plugin.UiUtils;

/**
 * Layout holding a single child, measured and placed inside this layout's padding and the child's margins.
 */
public class PaddedLayout extends ViewGroup {

    /**
     * Size last passed to setMeasuredDimension, reused as-is when the same specs arrive again.
     */
    private int contentWidth;
    private int contentHeight;

    /**
     * Screen height in pixels minus status and action bar heights, computed once at construction;
     * it becomes the target height only when fitsSystemWindows is set and the height spec is
     * unspecified with no size.
     */
    private int availableHeight;

    /**
     * Specs of the previous full measure pass; set to -1 by invalidate and requestLayout so the
     * next pass always recomputes.
     */
    private int lastWidthMeasureSpec;
    private int lastHeightMeasureSpec;

    private boolean fillViewport;
    private boolean fitsSystemWindows;

    /**
     * Specs handed to the child in the last full pass, replayed by remeasureChild.
     */
    private int childWidthSpec;
    private int childHeightSpec;

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return newDefaultLayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return newLayoutParams(attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return newLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Only params of this layout's own type pass, so other params are converted through
        // generateLayoutParams(LayoutParams) when a child is added; onMeasure and layoutChild rely
        // on this when they cast.
        return p instanceof PaddedLayoutParams;
    }

    public PaddedLayout(Context context) {
        super(context);
        initAttributes(null);
    }

    public PaddedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaddedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attributeSet) {
        contentHeight = 0;
        contentWidth = 0;
        lastHeightMeasureSpec = 0;
        lastWidthMeasureSpec = 0;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int statusBarHeight = UiUtils.getStatusBarHeight(getContext());
        int actionBarHeight = UiUtils.getActionBarHeight(getContext());
        availableHeight = dm.heightPixels - statusBarHeight - actionBarHeight;

        // Without XML attributes the same defaults apply as when the attributes are absent from
        // the XML.
        if (attributeSet == null) {
            fillViewport = true;
            fitsSystemWindows = false;
            return;
        }

        TypedArray styles = getContext().obtainStyledAttributes(attributeSet, R.styleable.sypi_PaddedLayout);
        fillViewport = styles.getBoolean(R.styleable.sypi_PaddedLayout_android_fillViewport, true);
        fitsSystemWindows = styles.getBoolean(R.styleable.sypi_PaddedLayout_android_fitsSystemWindows, false);
        styles.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if ((lastWidthMeasureSpec == widthMeasureSpec) && (lastHeightMeasureSpec == heightMeasureSpec)) {
            // same specs as the last pass: reuse the stored sizes and child specs
            remeasureChild();
            return;
        }

        lastWidthMeasureSpec = widthMeasureSpec;
        lastHeightMeasureSpec = heightMeasureSpec;

        int widthSpecSize = UiUtils.extractSpecSize(widthMeasureSpec);
        int heightSpecSize = UiUtils.extractSpecSize(heightMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int specTargetHeight;
        // Height mode 0 is MeasureSpec.UNSPECIFIED; for example a 1920 px screen with a 63 px
        // status bar and a 147 px action bar gives a 1710 px target.
        if(fitsSystemWindows && heightMode == 0 && heightSpecSize <= 0) {
            specTargetHeight = availableHeight;
        } else {
            specTargetHeight = heightSpecSize;
        }

        contentWidth = widthSpecSize;
        contentHeight = specTargetHeight;

        int childCount = getChildCount();
        if (childCount == 0) {
            setMeasuredDimension(contentWidth, contentHeight);
            return;
        }

        // The empty case is handled first, so a childless layout simply takes the target size.
        if (childCount > 1) {
            throw new IllegalStateException("Padded Layout can not have more than 1 child");
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Despite its name this is the parent's height mode; measureChild derives the real child
        // mode from it.
        int childHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        View child = getChildAt(0);
        PaddedLayoutParams childParams = (PaddedLayoutParams) child.getLayoutParams();
        // The child is measured even when fillViewport ignores its size, because layoutChild
        // places it by its measured size.
        measureChild(widthSpecSize, specTargetHeight, widthMode, childHeightMode, child, childParams);

        // With fillViewport the target size is kept even when the child is larger or smaller.
        if (fillViewport) {
            setMeasuredDimension(contentWidth, contentHeight);
            return;
        }

        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();

        int desiredWidth;
        // An axis with an EXACTLY spec keeps the spec size; otherwise the layout wraps the child,
        // e.g. a 200 px child with 16 px paddings and 8 px margins gives 200 + 32 + 16 = 248 px.
        if (widthMode == MeasureSpec.EXACTLY) {
            desiredWidth = widthSpecSize;
        } else {
            desiredWidth = childWidth + getPaddingLeft() + getPaddingRight() + childParams.leftMargin + childParams.rightMargin;
        }
        int desiredHeight;
        if (childHeightMode != MeasureSpec.EXACTLY) {
            desiredHeight = childHeight + getPaddingTop() + getPaddingBottom() + childParams.topMargin + childParams.bottomMargin;
        } else {
            desiredHeight = specTargetHeight;
        }

        // A negative sum falls back to the spec or target size.
        contentWidth = desiredWidth >= 0 ? desiredWidth : widthSpecSize;
        contentHeight = desiredHeight >= 0 ? desiredHeight : specTargetHeight;
        setMeasuredDimension(contentWidth, contentHeight);
    }

    private void measureChild(int widthSpecSize, int heightSpecSize, int widthMode, int heightMode, View child, PaddedLayoutParams childParams) {

        // Space left for the child: a 400 px spec minus 16 + 16 padding and 8 + 8 margins leaves
        // 352 px, clamped at 0.
        int childWidth = widthSpecSize - getPaddingLeft() - getPaddingRight() - childParams.leftMargin - childParams.rightMargin;
        if (childWidth < 0) {
            childWidth = 0;
        }
        // A positive fixed size only narrows the child; MATCH_PARENT and WRAP_CONTENT are negative
        // constants, so they keep the full space.
        if (childParams.width > 0 && childParams.width < childWidth) {
            childWidth = childParams.width;
        }

        int childHeight = heightSpecSize - getPaddingTop() - getPaddingBottom() - childParams.topMargin - childParams.bottomMargin;
        if (childHeight < 0) {
            childHeight = 0;
        }

        if (childParams.height > 0 && childParams.height < childHeight) {
            childHeight = childParams.height;
        }

        int childWidthMode;
        int childHeightMode;

        // WRAP_CONTENT children get AT_MOST and all others EXACTLY at the space computed above,
        // unless the parent is UNSPECIFIED, which is passed through.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            childWidthMode = MeasureSpec.UNSPECIFIED;
        } else if (childParams.width == LayoutParams.WRAP_CONTENT) {
            childWidthMode = MeasureSpec.AT_MOST;
        } else {
            childWidthMode = MeasureSpec.EXACTLY;
        }

        if (childParams.height == LayoutParams.WRAP_CONTENT) {
            childHeightMode = MeasureSpec.AT_MOST;
        } else {
            childHeightMode = MeasureSpec.EXACTLY;
        }

        // For height the UNSPECIFIED check comes last and overrides the choice above, giving the
        // same result as the width order.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            childHeightMode = MeasureSpec.UNSPECIFIED;
        }

        childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, childWidthMode);
        childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, childHeightMode);
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Replays the previous measurement: sets the stored size and measures the child again with the
     * stored specs.
     */
    private void remeasureChild() {
        setMeasuredDimension(contentWidth, contentHeight);

        if (getChildCount() == 0) {
            return;
        }

        View child = getChildAt(0);
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        if (getChildCount() == 0) {
            return;
        }

        layoutChild(l, t, r, b);
    }

    private void layoutChild(int l, int t, int r, int b) {

        View child = getChildAt(0);
        PaddedLayoutParams childParams = (PaddedLayoutParams) child.getLayoutParams();

        // -1 is FrameLayout's unset gravity, treated as top-start.
        int gravity = (childParams.gravity == -1) ? Gravity.TOP | Gravity.START : childParams.gravity;

        // paddingRight and paddingBottom are edge coordinates of the content box, not padding
        // widths: a 400 px wide view with 16 px right padding gives 384.
        int paddingLeft = getPaddingLeft();
        int paddingRight = r - l - getPaddingRight();

        int paddingTop = getPaddingTop();
        int paddingBottom = b - t - getPaddingBottom();

        int childLeft;
        int childTop;

        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();

        int layoutDirection = ViewCompat.getLayoutDirection(this);
        // Resolves START and END against the layout direction, so the horizontal switch sees LEFT
        // or RIGHT; START in right-to-left becomes RIGHT.
        final int absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection);
        final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

        switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                // Centers in the content box, then shifts by the margin difference: content from
                // 16 to 384 with a 200 px child and equal margins gives 16 + 84 = 100.
                childLeft = paddingLeft + (paddingRight - paddingLeft - childWidth) / 2 +
                        childParams.leftMargin - childParams.rightMargin;
                break;
            case Gravity.RIGHT:
                childLeft = paddingRight - childWidth - childParams.rightMargin;
                break;
            case Gravity.START:
            default:
                childLeft = paddingLeft + childParams.leftMargin;
        }
        switch (verticalGravity) {
            case Gravity.CENTER_VERTICAL:
                childTop = paddingTop + (paddingBottom - paddingTop - childHeight) / 2 +
                        childParams.topMargin - childParams.bottomMargin;
                break;
            case Gravity.BOTTOM:
                childTop = paddingBottom - childHeight - childParams.bottomMargin;
                break;
            case Gravity.TOP:
            default:
                childTop = paddingTop + childParams.topMargin;
        }
        // The child keeps its measured size and is not clipped to the content box.
        child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
    }

    public PaddedLayoutParams newLayoutParams(AttributeSet attrs) {
        return new PaddedLayoutParams(getContext(), attrs);
    }

    /**
     * Margins are copied only when the source params carry them.
     */
    protected PaddedLayoutParams newLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new PaddedLayoutParams((MarginLayoutParams) p);
        }
        return new PaddedLayoutParams(p);
    }

    protected PaddedLayoutParams newDefaultLayoutParams() {
        // Children added without params fill both axes.
        return new PaddedLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Reuses FrameLayout params for margins and gravity, which measureChild and layoutChild read.
     */
    public static class PaddedLayoutParams extends FrameLayout.LayoutParams {

        public PaddedLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public PaddedLayoutParams(int width, int height) {
            super(width, height);
        }

        public PaddedLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public PaddedLayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }

    public void setFillViewport(boolean fillViewport) {
        this.fillViewport = fillViewport;
        // invalidate here also clears the stored specs, so the next measure recomputes with the
        // new flag.
        invalidate();
        requestLayout();
    }

    @Override
    public void invalidate() {
        // Every redraw request clears the stored specs, so even a plain invalidate forces the next
        // measure to recompute.
        lastHeightMeasureSpec = -1;
        lastWidthMeasureSpec = -1;
        super.invalidate();
    }

    @Override
    public void requestLayout() {
        // A layout request means the child or its content may have changed, so the stored sizes
        // and child specs are no longer valid.
        lastHeightMeasureSpec = -1;
        lastWidthMeasureSpec = -1;
        super.requestLayout();
    }
}
