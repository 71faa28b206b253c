/*
 * Lays out adapter-supplied views as one horizontal row of fixed-size cells, scrolls it so a cell
 * sits under the view's horizontal center, and shrinks each cell by its distance from that center.
 * The adapter's data observer rebuilds the children, onMeasure derives the content size and item
 * stride, and onLayout places the row and scrolls to page 0; onLayout relies on the stride set by
 * the preceding measure pass. Touch handling follows one pointer: a move past the touch slop
 * starts a drag that scrolls directly, and a release either flings or snaps through a
 * ValueAnimator to the page chosen by pageForOffset and scrollForPage. When an animation ends, the
 * weakly held page listener receives the selected page index.
 */
package com.obrito.plugin.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;

import com.obrito.plugin.R;

import java.lang.ref.WeakReference;

public class CarouselLayout extends ViewGroup
{
    /**
     * Receives the page index reported after each repositioning in onLayout and whenever a snap or
     * fling animation ends.
     */
    public interface OnPageChangeListener
    {
        void onPageSelected(int position);
    }

    private BaseAdapter adapter;

    /**
     * Fixed pixel size given to every child, from attributes or 100dp by default; readAttributes
     * never leaves it zero or negative.
     */
    private int childWidth;
    private int childHeight;
    /**
     * Distance between the left edges of neighbouring cells, childWidth plus both side margins;
     * set in onMeasure and used as the page size.
     */
    private int itemStride;
    private int childMarginLeft;
    private int childMarginTop;
    private int childMarginRight;
    private int childMarginBottom;
    /**
     * Half the laid-out width, added to the scroll position to get the content x under the view's
     * center.
     */
    private int centerOffset;
    private int scrollOffset;
    private int touchSlop;
    private int minFlingVelocity;
    /**
     * Upper bound in pixels per second for the velocity tracker, scaled from the child width.
     */
    private int maxVelocity;
    /**
     * Obtained lazily by getVelTracker and recycled and cleared in resetTouch after a fling or
     * snap.
     */
    private VelocityTracker velocityTracker;
    /**
     * Holds the running snap or fling animation so a new touch or animation can cancel it first.
     */
    private ValueAnimator scrollAnimator;

    /**
     * Bounds from the last positioning pass, compared with new bounds to decide whether children
     * must be placed again.
     */
    private int layoutLeft;
    private int layoutTop;
    private int layoutRight;
    private int layoutBottom;
    /**
     * Specs from the last full measure pass; unchanged specs let onMeasure reuse the cached
     * content size.
     */
    private int measuredWidthSpec;
    private int measuredHeightSpec;
    /**
     * Total row size including padding and margins, computed in onMeasure and used to clamp the
     * page index and the measured width.
     */
    private int contentWidth;
    private int contentHeight;

    /**
     * Held weakly, so the carousel does not keep the listener alive; the caller must hold its own
     * strong reference or callbacks silently stop.
     */
    WeakReference<OnPageChangeListener> pageListener = new WeakReference<>(null);

    /**
     * Set once a horizontal move exceeds the touch slop; while true, onInterceptTouchEvent takes
     * every event from the children.
     */
    private boolean dragging = false;
    private int activePointerId = INVALID_POINTER;
    private int lastTouchX = 0;
    private static final int INVALID_POINTER = -1;

    /**
     * Child counts seen by the last layout and measure passes; reloadAdapter sets both to -1,
     * which no real count matches, so the next passes redo their work.
     */
    private int lastChildCount = 0;
    private int lastMeasuredChildCount = 0;

    public CarouselLayout(final Context context)
    {
        super(context);
        initialize(null);
    }

    public CarouselLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize(attrs);
    }

    public CarouselLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initialize(attrs);
    }

    private void initialize(AttributeSet attrs)
    {
        // Attributes must be read first because initTouchConfig derives the maximum velocity from
        // childWidth.
        readAttributes(attrs);
        initTouchConfig();
    }

    private void readAttributes(AttributeSet attrs)
    {
        layoutBottom = layoutRight = layoutTop = layoutLeft = 0;
        final Resources r = getResources();
        // The default cell is 100dp in pixels; the margin default works out to zero pixels at any
        // density.
        int defaultChildSize = (int)(r.getDisplayMetrics().density * 100.0F);
        int defaultMarginSize = (int)(r.getDisplayMetrics().density * 0.0F);
        childHeight = childWidth = defaultChildSize;
        childMarginLeft = childMarginRight = childMarginTop = childMarginBottom = defaultMarginSize;
        measuredHeightSpec = measuredWidthSpec = 0;
        // Without attributes, as with the single-argument constructor, the defaults above stay.
        if (attrs == null) {
            return;
        }

        final TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.sypi_CarouselLayout);
        childWidth = styledAttrs.getDimensionPixelSize(R.styleable.sypi_CarouselLayout_sypi_childWidth, defaultChildSize);
        childHeight = styledAttrs.getDimensionPixelSize(R.styleable.sypi_CarouselLayout_sypi_childHeight, defaultChildSize);
        // A zero or negative dimension from the attributes falls back to the 100dp default, so
        // each cell keeps a positive size.
        childWidth = childWidth > 0 ? childWidth : defaultChildSize;
        childHeight = childHeight > 0 ? childHeight : defaultChildSize;
        // A positive shared margin becomes the default for each side; each per-side attribute
        // overrides it and is used as given.
        int sharedMargin = styledAttrs.getDimensionPixelSize(R.styleable.sypi_CarouselLayout_sypi_childMargin, defaultMarginSize);
        sharedMargin = sharedMargin > 0 ? sharedMargin : defaultMarginSize;
        childMarginLeft = styledAttrs.getDimensionPixelSize(R.styleable.sypi_CarouselLayout_sypi_childMarginLeft, sharedMargin);
        childMarginTop = styledAttrs.getDimensionPixelSize(R.styleable.sypi_CarouselLayout_sypi_childMarginTop, sharedMargin);
        childMarginRight = styledAttrs.getDimensionPixelSize(R.styleable.sypi_CarouselLayout_sypi_childMarginRight, sharedMargin);
        childMarginBottom = styledAttrs.getDimensionPixelSize(R.styleable.sypi_CarouselLayout_sypi_childMarginBottom, sharedMargin);
        styledAttrs.recycle();
    }

    /**
     * Initialize the gesture control configuration.
     */
    private void initTouchConfig()
    {
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        // The cap grows with the cell size: a 300 px child allows at most 19500 px per second,
        // which fling turns into a jump of 3032 px.
        maxVelocity = childWidth * 65;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev)
    {
        // Once a drag has begun, every further event is taken from the children and goes to
        // onTouchEvent.
        if (dragging) {
            return true;
        }

        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE: {
                    // Here the distance is measured from the down position, since lastTouchX is
                    // not updated while intercepting; returning true sends the rest of the gesture
                    // to onTouchEvent.
                    if (activePointerId != INVALID_POINTER) {
                        final int activePointerIndex = ev.findPointerIndex(activePointerId);
                        final int x = (int) ev.getX(activePointerIndex);
                        final int xDiff = Math.abs(x - lastTouchX);
                        if (xDiff > touchSlop) {
                            dragging = true;
                        }
                        return dragging;
                    }
                    break;
                }
                case MotionEvent.ACTION_DOWN: {
                    /*
                     * Remember location of down touch. ACTION_DOWN always refers to pointer index 0.
                    */
                    handleDown(ev);
                    // Returning false for a down still lets the child under the finger receive it,
                    // while the start point is already recorded.
                    break;
                }
            }
        }
        catch (final Exception e) {
            // Malformed touch events are ignored
        }
        return false;
    }

    private boolean handleDown(MotionEvent ev)
    {
        // A touch stops any running snap or fling at its current scroll; ValueAnimator.cancel also
        // runs the end listener, so the page listener hears the page the cancelled animation was
        // heading for.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        getVelTracker().addMovement(ev);
        // The pointer at index 0 becomes the only tracked pointer; its id is kept so later events
        // can look it up by findPointerIndex.
        activePointerId = ev.getPointerId(0);
        lastTouchX = (int) ev.getX(activePointerId);
        // When called from onTouchEvent, returning true claims the rest of the gesture.
        return true;
    }

    private VelocityTracker getVelTracker()
    {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        return velocityTracker;
    }

    @Override
    protected void onLayout(final boolean changed, int l, int t, int r, int b)
    {
        // Children are positioned only when the bounds or child count change or the adapter
        // reloaded its views, so a plain relayout keeps the current scroll.
        if (layoutChanged(l, t, r, b)) {
            final int count = getChildCount();
            layoutLeft = l;
            layoutTop = t;
            layoutRight = r;
            layoutBottom = b;
            // Half the width in parent coordinates, e.g. bounds 0..300 give 150.
            centerOffset = (r - l) / 2;
            int x = getPaddingLeft();
            // Same formula as scrollForPage(0): with 100 px cells, 10 px margins, no padding and a
            // 300 px view it gives -90, putting x 60, the first cell's center, under the view's
            // center.
            scrollOffset = x + itemStride - childMarginLeft - childWidth / 2 - centerOffset;
            lastChildCount = count;
            int y = getPaddingTop();
            y += childMarginTop;
            // Each child takes its left margin, its fixed width and its right margin in turn, so
            // child i starts at paddingLeft + i * itemStride + childMarginLeft.
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                x += childMarginLeft;
                child.layout(x, y, x + childWidth, y + childHeight);
                x += childWidth + childMarginRight;
            }
            // Every repositioning resets to page 0 and reports it, whatever page was shown before.
            scrollTo(scrollOffset, 0);
            // Scales depend on the scroll just set, so they are applied after scrollTo.
            updateChildScales();
            notifyPageChanged(0);
        }
    }

    private boolean layoutChanged(int l, int t, int r, int b)
    {
        // A changed child count, including the -1 written by reloadAdapter, counts as a change
        // even when the bounds are the same.
        return getChildCount() != lastChildCount || layoutLeft != l || layoutTop != t || layoutRight != r || layoutBottom != b;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev)
    {
        try {
            final int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                return handleDown(ev);
            }
            else if (action == MotionEvent.ACTION_UP) {
                return handleUp(ev);
            }
            else if (action == MotionEvent.ACTION_MOVE) {
                return handleMove(ev);
            }
            else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_POINTER_UP) {
                // Cancel and a pointer going up end the drag the same way as a normal release.
                return handleUp(ev);
            }
        }
        catch (final Exception e) {
            // Malformed touch events are ignored
        }
        // Other actions, and any whose handler threw, go to the default View handling.
        return super.onTouchEvent(ev);
    }

    private boolean handleMove(MotionEvent ev)
    {
        // Without a recorded down there is no pointer to follow, so the move is left to the
        // default handling.
        if (activePointerId == INVALID_POINTER) {
            return super.onTouchEvent(ev);
        }
        final int x = (int) ev.getX(ev.findPointerIndex(activePointerId));
        // lastTouchX is updated on every move below, so here the slop is compared with the
        // distance since the previous event rather than since the down.
        if (!dragging) {
            final int xDiff = Math.abs(x - lastTouchX);
            if (xDiff > touchSlop) {
                dragging = true;
            }
        }
        if (dragging) {
            getVelTracker().addMovement(ev);
            int deltaX = x - lastTouchX;
            // Scrolling opposite to the finger makes the content follow it: a finger moving 20 px
            // right lowers the scroll by 20.
            setScrollX(getScrollX() - deltaX);
            updateChildScales();
            lastTouchX = x;
            return true;
        }
        lastTouchX = x;
        return super.onTouchEvent(ev);
    }

    private boolean handleUp(MotionEvent ev)
    {
        // A release without a drag neither snaps nor resets the tracking state.
        if (!dragging || activePointerId == INVALID_POINTER) {
            return super.onTouchEvent(ev);
        }
        // Which page should be flinged to?  Decide by direction and velocity
        int pointerIndex = ev.findPointerIndex(activePointerId);
        if (pointerIndex < 0) {
            return super.onTouchEvent(ev);
        }
        int x = (int) ev.getX(pointerIndex);
        getVelTracker().addMovement(ev);
        // Velocity is in pixels per second, limited to maxVelocity in either direction.
        getVelTracker().computeCurrentVelocity(1000, maxVelocity);
        int velocity = (int) getVelTracker().getXVelocity(activePointerId);
        // Fast releases fling in the direction of travel; slower ones snap to the page whose cell
        // lies under the center after applying the last finger movement.
        if (Math.abs(velocity) > minFlingVelocity) {
            fling(velocity);
        }
        else {
            int deltaX = x - lastTouchX;
            snapToPage(getScrollX() - deltaX);
        }
        // Clearing the pointer and drag flag lets onInterceptTouchEvent pass the next down through
        // to the children.
        resetTouch();
        return true;
    }

    /**
     * Calculate and apply the correct scales of each view based on distance from the scroll center.
     */
    private void updateChildScales()
    {
        final int childCount = getChildCount();
        // With one or no child nothing is scaled, so a single child keeps whatever scale it had.
        if (childCount <= 1) {
            return;
        }
        float scale;
        final int halfWidth = childWidth / 2;
        // dist is the content x under the view's center; count is each child's center in the same
        // coordinates.
        final int dist = centerOffset + getScrollX();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            final int count = child.getLeft() + halfWidth;
            // Half the cell width divided by the distance from center, clamped to 0.4..1: with 100
            // px cells a child 100 px away gets 0.5 and one within 50 px stays at 1; a zero
            // distance gives float infinity, which the clamp turns into 1.
            scale = (float) halfWidth / Math.abs(dist - count);
            if (scale > 1) {
                scale = 1;
            }
            else if (scale < 0.4f) {
                scale = 0.4f;
            }
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    /**
     * Apply a fling gesture.
     * @param velocity
     */
    private void fling(int velocity)
    {
        // The scroll moves against the velocity by 0.1555 px per px/s before a page is picked;
        // e.g. -2000 px/s, a finger moving left, targets 311 px further right.
        int fullVel = (int) (0.1555 * velocity);
        flingAnimate(getScrollX() - fullVel);
    }

    private void snapToPage(int scrollX)
    {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        int currentScroll = getScrollX();
        // The target page is the one under the center at the given scroll, and newScroll is the
        // exact scroll that centers it.
        final int page = pageForOffset(scrollX);
        int newScroll = scrollForPage(page);

        scrollAnimator = new ValueAnimator();
        scrollAnimator.setInterpolator(new LinearInterpolator());
        // Snapping takes 200 ms at constant speed, starting from the live scroll position.
        scrollAnimator.setDuration(200);
        scrollAnimator.setIntValues(currentScroll, newScroll);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation)
            {
                // Each frame scrolls and rescales so the cell sizes follow the animation.
                final int val = (Integer) animation.getAnimatedValue();
                scrollTo(val, 0);
                updateChildScales();
            }
        });
        scrollAnimator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Runs on normal completion and also when a new touch or animation cancels this
                // one.
                notifyPageChanged(page);
            }
        });
        scrollAnimator.start();
    }

    void resetTouch()
    {
        // Clearing the pointer stops handleMove and handleUp from acting on this gesture again;
        // the tracker is recycled and nulled so getVelTracker obtains a fresh one.
        activePointerId = INVALID_POINTER;
        dragging = false;
        getVelTracker().recycle();
        velocityTracker = null;
    }

    private void flingAnimate(int scrollX)
    {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        int currentScroll = getScrollX();
        final int page = pageForOffset(scrollX);
        int newScroll = scrollForPage(page);

        scrollAnimator = new ValueAnimator();
        scrollAnimator.setInterpolator(new LinearInterpolator());
        // Flings last 400 ms, twice the snap duration, and otherwise follow the same steps as
        // snapToPage.
        scrollAnimator.setDuration(400);
        scrollAnimator.setIntValues(currentScroll, newScroll);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation)
            {
                final int val = (Integer) animation.getAnimatedValue();
                scrollTo(val, 0);
                updateChildScales();
            }
        });
        scrollAnimator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                notifyPageChanged(page);
            }
        });
        scrollAnimator.start();
    }

    private int pageForOffset(int scrollX)
    {
        int leftEdge = getPaddingLeft();
        // Works on the content x under the view's center: with a 120 px stride and no padding, a
        // scroll of 150 on a 300 px view puts 300 under the center, giving page 300 / 120 = 2.
        int center = scrollX + centerOffset;
        int page;
        if (getChildCount() <= 0) {
            page = 0;
        }
        else {
            // Centers before the first cell or at or past the content's end clamp to the first or
            // last page; contentWidth comes from the last measure pass.
            if (center <= leftEdge) {
                page = 0;
            }
            else if (center >= contentWidth - getPaddingRight()) {
                page = getChildCount() - 1;
            }
            else {
                // Integer division floors, so the page is the cell slot containing the center,
                // margins included.
                page = (center - leftEdge) / itemStride;
            }
        }
        return page;
    }

    private int scrollForPage(int page)
    {
        // Equals paddingLeft + page * itemStride + childWidth / 2 + childMarginRight -
        // centerOffset; with 100 px cells, 10 px margins, no padding and a 300 px view, page 2
        // gets 3 * 120 - 10 - 50 - 150 = 150, putting x 300, cell 2's center, under the view's
        // center.
        return (page + 1) * itemStride + getPaddingLeft() - childMarginLeft - childWidth / 2 - centerOffset;
    }

    private void notifyPageChanged(int page)
    {
        // A collected listener is skipped silently.
        OnPageChangeListener listener = pageListener.get();
        if (listener != null) {
            listener.onPageSelected(page);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        // Work is redone only when the specs or child count change or the adapter reloaded its
        // views; otherwise the cached size is reported again.
        if (measureChanged(widthMeasureSpec, heightMeasureSpec)) {
            measuredWidthSpec = widthMeasureSpec;
            measuredHeightSpec = heightMeasureSpec;
            lastMeasuredChildCount = getChildCount();
            // Measure contents
            int measuredWidth = getPaddingLeft() + getPaddingRight();
            // The content width is that of all children; the layout is as wide as its content, but
            // never wider than the parent's spec allows, so the center stays in view.
            measuredWidth += lastMeasuredChildCount * (childMarginLeft + childMarginRight + childWidth);
            // Height is one cell plus its vertical margins and padding; the height spec is not
            // consulted.
            int measuredHeight = getPaddingTop() + getPaddingBottom() + childMarginTop + childMarginBottom + childHeight;
            contentWidth = measuredWidth;
            contentHeight = measuredHeight;
            // The stride is fixed here, so onLayout, pageForOffset and scrollForPage rely on a
            // measure pass having run first.
            itemStride = childWidth + childMarginLeft + childMarginRight;
            // Three 100 px cells with 10 px margins and no padding give 360 px of content: an
            // AT_MOST 300 spec reports 300, while an EXACTLY 400 spec still reports 360.
            setMeasuredDimension(Math.min(contentWidth, resolveSize(contentWidth, widthMeasureSpec)), contentHeight);
            // Measure each child
            int wSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
            int hSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
            for (int i = 0; i < lastMeasuredChildCount; i++) {
                getChildAt(i).measure(wSpec, hSpec);
            }
        }
        else {
            setMeasuredDimension(Math.min(contentWidth, resolveSize(contentWidth, widthMeasureSpec)), contentHeight);
        }
    }

    boolean measureChanged(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        // True when the child count or either spec differs from the last full pass.
        return getChildCount() != lastMeasuredChildCount || measuredWidthSpec != widthMeasureSpec || measuredHeightSpec != heightMeasureSpec;
    }

    /*
     * Adapter methods
     */

    public void setAdapter(BaseAdapter adapter)
    {
        // The previous adapter stops reporting to this carousel; a null adapter leaves the old
        // views in place.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
            // BaseAdapter notifies its observers at once, so the children are rebuilt from the new
            // adapter before this returns.
            this.adapter.notifyDataSetChanged();
        }
    }

    private void reloadAdapter()
    {
        // Children are replaced without per-view layout requests; a single requestLayout follows
        // at the end.
        removeAllViewsInLayout();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // These params do not affect sizing, since onMeasure forces every child to the cell
            // size.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // No convertView is passed, so each item view is created anew on every change.
            final View view = adapter.getView(i, null, this);
            addViewInLayout(view, -1, params);
        }
        // The new views must be measured and laid out even when their count is unchanged.
        lastChildCount = lastMeasuredChildCount = -1;
        requestLayout();
    }

    public void scrollToChild(View child)
    {
        if (child != null) {
            // The child's left edge becomes the center-line x, so pageForOffset picks the slot
            // containing that edge and the animation centers that child.
            final int dist = child.getLeft() - centerOffset;
            flingAnimate(dist);
        }
    }

    private final DataSetObserver dataObserver = new DataSetObserver()
    {
        // Both a change and an invalidation rebuild all children from the current adapter.
        @Override
        public void onChanged()
        {
            reloadAdapter();
        }

        @Override
        public void onInvalidated()
        {
            reloadAdapter();
        }
    };

    /*
     * Getters and setters
     */

    public void setPageListener(OnPageChangeListener pageListener)
    {
        // A null listener is stored as an empty reference, which stops notifications.
        this.pageListener = new WeakReference<>(pageListener);
    }

}
