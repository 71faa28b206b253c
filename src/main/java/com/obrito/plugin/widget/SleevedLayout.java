/*
 * Lays out up to three wrapped children: a back view spanning the measured height, a sleeve panel
 * that slides vertically, and a footer strip pinned to the bottom edge. onMeasure caches the
 * children by index and infers keyboard visibility from the measured height. onLayout computes the
 * sleeve's expanded and minimized Y positions, which dragging and animation then use as bounds. A
 * touch reaches the handlers only after onInterceptTouchEvent claims a down on the handle band;
 * moves drag the sleeve with setY, and release ends in animateTo. The hidden and keyboard flags,
 * applied through applyChildState, hide the sleeve and footer and disable touch.
 */
package com.obrito.plugin.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.obrito.plugin.R;
import com.obrito.plugin.SleeveWrapper;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This layout is composed of a background view, a sleeve view and a footer view.
 * The sleeve can be expanded and collapsed with animation or touch.
 * Each child is wrapped in a {@link SleeveWrapper}; at most three children are allowed.
 */
public class SleevedLayout extends ViewGroup {
    /**
     * Size taken from the last measureSelf call; it feeds the child measure specs and is the
     * bottom edge of the back and sleeve views.
     */
    private int layoutHeight = 0;
    private int layoutWidth = 0;

    /**
     * Cached by child index in onMeasure (0 back, 1 sleeve, 2 footer), so each holds the
     * SleeveWrapper built in addView rather than the caller's view; they stay null until a measure
     * pass sees that many children.
     */
    private View backView = null;
    private View sleeveView = null;
    private View footerView = null;

    /**
     * Changes only at the end of an uncancelled animation or in resetToMinimized; dragging alone
     * moves the sleeve but leaves this flag as it was.
     */
    private boolean expanded = false;
    /**
     * Set by onInterceptTouchEvent on a down; onTouchEvent and dragTo do nothing unless it is
     * true, and resetTouchState clears it on release.
     */
    private boolean touchOnHandle = false;
    private boolean isDragging = false;

    /**
     * Starts true, so the sleeve and footer stay gone until a caller passes false to
     * setSleeveIsHidden.
     */
    private boolean sleeveIsHidden = true;
    /**
     * Effective flag that the touch code reads; applyChildState forces it true while hidden or
     * while the keyboard is shown, and restores the caller's choice from
     * touchControlsDisabledByCaller once the sleeve shows again.
     */
    private boolean touchControlsDisabled = false;
    private boolean touchControlsDisabledByCaller = false;
    /**
     * True from animateTo's start until onAnimationEnd; while it is set, a down on the handle is
     * refused by onInterceptTouchEvent.
     */
    private AtomicBoolean isAnimating = new AtomicBoolean(false);

    /**
     * -1 means no pointer is tracked; lastTouchY is likewise -1 between gestures.
     */
    private int activePointerId = -1;
    private float lastTouchY = -1;

    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker = null;

    private ValueAnimator sleeveAnimator = null;

    /**
     * Used only by the keyboard guess in measureSelf.
     */
    private final int screenHeight;
    /**
     * peekHeight is how much of the collapsed sleeve stays visible above the footer;
     * handleRegionHeight is the grabbable band measured from the sleeve's current top.
     */
    private final int peekHeight, footerHeight, handleRegionHeight;
    private int contentHeight = 0;

    /**
     * Bounds of the sleeve's Y translation, recomputed in layoutSleeveView; dragTo rejects any
     * step outside them and animateTo uses them as targets.
     */
    private int fgMinimizedTop;
    private int fgExpandedTop;

    private int backgroundColor = Color.WHITE;
    /**
     * Held weakly, so a caller must keep its own strong reference or the callback is skipped once
     * collected.
     */
    private WeakReference<Runnable> scrollToTopRunnable = new WeakReference<>(null);
    private WeakReference<Runnable> onMaximizeRunnable = new WeakReference<>(null);

    /**
     * Guessed from the measured height in measureSelf; while true the sleeve is neither measured,
     * laid out, animated nor touchable.
     */
    private boolean keyboardIsShown = false;
    /**
     * Deferred form of setSleeveIsHidden, used when the back view has not been cached yet; it
     * returns quietly if it is still null when it runs.
     */
    private final Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (backView == null) return;
            final SleeveWrapper wrapper = (SleeveWrapper) backView;
            applyChildState(wrapper);
            wrapper.requestLayout();
            invalidate();
        }
    };
    /**
     * Posted by expand and collapse, so the animation starts from the view's message queue after
     * the current work finishes.
     */
    private final Runnable expandRunnable = new Runnable() {

        @Override
        public void run() {
            animateTo(true);
        }
    };
    private final Runnable collapseRunnable = new Runnable() {

        @Override
        public void run() {
            animateTo(false);
        }
    };

    public int getFgMinimizedTop() {
        return fgMinimizedTop;
    }

    /**
     * Run after every uncancelled animation, whether it expanded or collapsed the sleeve.
     */
    public void setOnMaximizeCb(final Runnable runnable) {
        onMaximizeRunnable = new WeakReference<>(runnable);
    }

    public boolean getSleeveIsHidden() {
        return sleeveIsHidden;
    }

    /**
     * Applies at once when the back view is already cached as a SleeveWrapper; before the first
     * measure pass it retries once, 50 ms later, through layoutRunnable.
     */
    public void setSleeveIsHidden(boolean sleeveIsHidden) {
        this.sleeveIsHidden = sleeveIsHidden;
        if (backView == null || !(backView instanceof SleeveWrapper)) {
            postDelayed(layoutRunnable, 50);
            return;
        }
        final SleeveWrapper wrapper = (SleeveWrapper) backView;
        applyChildState(wrapper);
        wrapper.requestLayout();
        invalidate();
    }

    /**
     * Requires sleeveView and footerView to be set, since both are dereferenced. Hidden or
     * keyboard gives the back wrapper a zero top offset; otherwise the offset is peekHeight +
     * footerHeight, e.g. 160 px peek at density 2.0 plus a 48 px footer gives 208.
     */
    private void applyChildState(final SleeveWrapper wrapper) {
        if (sleeveIsHidden || keyboardIsShown) {
            wrapper.topOffset = 0;
            sleeveView.setVisibility(GONE);
            footerView.setVisibility(GONE);
            touchControlsDisabled = true;
        } else {
            wrapper.topOffset = peekHeight + footerHeight;
            touchControlsDisabled = touchControlsDisabledByCaller;
            sleeveView.setVisibility(VISIBLE);
            footerView.setVisibility(VISIBLE);
        }
    }

    /**
     * Stores the caller's choice separately so applyChildState can put it back after the sleeve
     * has been hidden and shown again.
     */
    public void setTouchControlsAreDisabled(boolean disable) {
        touchControlsDisabledByCaller = disable;
        touchControlsDisabled = disable;
    }

    public SleevedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * peekHeight is 80 dp in pixels, e.g. 160 px at density 2.0; with a 48 px footer the handle
     * band is 160 + 24 = 184 px tall.
     */
    public SleevedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final Resources r = context.getResources();
        final DisplayMetrics dm = r.getDisplayMetrics();
        screenHeight = dm.heightPixels;
        peekHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, dm);
        footerHeight = r.getDimensionPixelSize(R.dimen.sypi_sleeve_footer_height);
        handleRegionHeight = peekHeight + (footerHeight/2);

        final ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();

        // Calls the superclass directly because this class overrides setBackgroundDrawable and
        // setBackground to ignore their arguments.
        super.setBackgroundDrawable(null);

        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    protected SleeveLayoutParams createDefaultLayoutParams() {
        return new SleeveLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public SleeveLayoutParams createLayoutParams(AttributeSet attrs) {
        return new SleeveLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(final ViewGroup.LayoutParams p) {
        return p instanceof SleeveLayoutParams ? new SleeveLayoutParams(p) : new SleeveLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    /**
     * When this returns false, ViewGroup converts the params through generateLayoutParams, so
     * every child ends up with SleeveLayoutParams.
     */
    @Override
    protected boolean checkLayoutParams(final ViewGroup.LayoutParams p) {
        return p instanceof SleeveLayoutParams;
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // Works in local coordinates: left and top are 0, right and bottom are the width and
        // height. The helpers take their arguments in l, r, b, t order. Content height is the
        // height minus the footer, clamped at 0, e.g. 1000 - 48 = 952.
        final int _l = 0, _r = r - l, _t = 0;
        int _b = b - t;
        contentHeight = (_b - footerHeight);
        contentHeight = (contentHeight < 0) ? (0) : (contentHeight);
        layoutBackView(_l, _r, _b, _t);
        layoutSleeveView(_l, _r, _b, _t);
        layoutFooterView(_l, _r, _b, _t);
    }

    /**
     * The back view is placed horizontally by gravity and spans from the top down to layoutHeight,
     * the measured height, rather than the bounds passed to onLayout.
     */
    private void layoutBackView(int l, int r, int b, int t) {
        if (backView == null || backView.getVisibility() == GONE) return;
        final SleeveLayoutParams layoutParams = (SleeveLayoutParams) backView.getLayoutParams();
        final int childWidth = backView.getMeasuredWidth();
        final int _l = computeGravityLeft(layoutParams, l, r, childWidth);
        final int _r = _l + childWidth;
        final int _t = t;
        int _b = t + layoutHeight;
        _b = _b < 0 ? 0 : _b;
        backView.layout(_l, _t, _r, _b);
    }

    /**
     * Skipped while hidden or while the keyboard shows, so both Y bounds keep their previous
     * values. The sleeve is laid out full height from the top and then translated with setY. For
     * example, height 1000, footer 48 and peek 160 give a minimized top of 792.
     */
    private void layoutSleeveView(int l, int r, int b, int t) {
        if (sleeveView == null || sleeveView.getVisibility() == GONE || sleeveIsHidden || keyboardIsShown) return;
        final SleeveLayoutParams layoutParams = (SleeveLayoutParams) sleeveView.getLayoutParams();
        final int childWidth = sleeveView.getMeasuredWidth();
        final int _l = computeGravityLeft(layoutParams, l, r, childWidth);
        final int _r = _l + childWidth;
        final int _t = t;
        int _b = t + layoutHeight;
        _b = _b < 0 ? 0 : _b;

        fgExpandedTop = t;
        fgMinimizedTop = b - footerHeight - peekHeight;
        fgMinimizedTop = (fgMinimizedTop < 0) ? 0 : fgMinimizedTop;

        final int collapseOffset = fgExpandedTop;
        sleeveView.layout(_l, collapseOffset, _r, _b);
        // Only a collapsed sleeve is snapped to its minimized top; an expanded one keeps its
        // current Y across relayouts.
        if (!expanded) sleeveView.setY(fgMinimizedTop);
    }

    private void layoutFooterView(int l, int r, int b, int t) {
        if (footerView == null || footerView.getVisibility() == GONE) return;
        if (sleeveIsHidden || keyboardIsShown) return;
        // The footer fills the bottom footerHeight pixels at full width, ignoring gravity and
        // margins.
        footerView.layout(l, b - footerHeight, r, b);
    }

    /**
     * Unspecified gravity counts as start and top. It is resolved with layout direction 0 (left to
     * right) and masked to the horizontal bits. For centering, l = 0, r = 1000 and a child 600
     * wide with no margins gives 0 + 400 / 2 = 200.
     */
    public static int computeGravityLeft(final SleeveLayoutParams lp, int l, final int r, final int childWidth) {
        final int childGravity = (lp.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) ? (Gravity.START | Gravity.TOP) : lp.gravity;
        final int gravityHorizontal = Gravity.getAbsoluteGravity(childGravity, 0) & Gravity.HORIZONTAL_GRAVITY_MASK;
        switch (gravityHorizontal) {
            case Gravity.CENTER_HORIZONTAL:
                return l + ((r - l - childWidth) / 2) + lp.leftMargin - lp.rightMargin;
            case Gravity.END:
                return r - childWidth - lp.rightMargin;
            case Gravity.START:
            default:
                return l + lp.leftMargin;
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent evt) {
        // Returning false here, including on the down, declines the rest of the gesture; true
        // keeps the events coming to the handlers below.
        if (sleeveIsHidden || keyboardIsShown || touchControlsDisabled || !touchOnHandle) return false;

        final int action = evt.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                handleTouchDown(evt);
                break;

            case MotionEvent.ACTION_MOVE:
                handleTouchMove(evt);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                handleTouchUp(evt);
                break;
            default:
                // Don't care
                break;
        }

        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent evt) {
        // No interception at all while the sleeve is hidden or the keyboard is shown.
        if (sleeveIsHidden || keyboardIsShown) return false;

        final int action = evt.getAction() & MotionEvent.ACTION_MASK;

        if (touchControlsDisabled) {
            return false;
        }

        // A down counts as on the handle when its Y lies between the sleeve's top and that top
        // plus handleRegionHeight, e.g. 792 to 976 for the numbers above. Claiming it keeps the
        // down from the children in that band.
        if (action == MotionEvent.ACTION_DOWN) {
            final float y = evt.getY();

            final int _y = (int) sleeveView.getY();
            final int yeah = _y + handleRegionHeight;

            final boolean condition = y >= _y && y <= yeah;

            // During an animation a handle touch is refused and goes to the children, and
            // touchOnHandle keeps its previous value.
            if (condition && isAnimating.get()) return false;

            touchOnHandle = condition;
            return touchOnHandle;
        }

        return isDragging;
    }

    /**
     * True makes children delay showing a pressed state, since a touch here may turn into a drag
     * of the sleeve.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return true;
    }

    /**
     * ViewGroup's addView overloads and inflation all reach this method. Each child is wrapped in
     * a fresh SleeveWrapper with MATCH_PARENT params, while the caller's params go to the inner
     * child. The first wrapper gets the initial top offset, and the third gets no divider and is
     * hidden from accessibility.
     */
    @Override
    public void addView(final View child, final int index, final ViewGroup.LayoutParams params) {
        if (getChildCount() >= 3) {
            throw new IllegalStateException("Can not addElement anymore children to " + SleevedLayout.class.getSimpleName());
        }
        final SleeveWrapper wrapper = new SleeveWrapper(getContext());
        if (getChildCount() == 0) {
            wrapper.topOffset = (sleeveIsHidden || keyboardIsShown) ? 0 : peekHeight + footerHeight;
        }
        if (getChildCount() == 2) {
            wrapper.setDrawDivider(false);
            wrapper.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        wrapper.addView(child, params);
        super.addView(wrapper, index, new SleeveLayoutParams(-1, -1));
    }

    /**
     * Implemented by the first child of the R.id.fgCardView group, which animateTo notifies after
     * each completed animation.
     */
    public interface SleeveListener {
        void onSleeveExpanded();
        void onSleeveCollapsed();
    }

    /**
     * Plain FrameLayout params, so children carry the gravity and margins that computeGravityLeft
     * and the spec helpers read.
     */
    public static class SleeveLayoutParams extends FrameLayout.LayoutParams {
        public SleeveLayoutParams(final Context c, final AttributeSet attrs) {
            super(c, attrs);
        }

        public SleeveLayoutParams(int w, int h) {
            super(w, h);
        }

        public SleeveLayoutParams(final ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Saves only the hidden and keyboard flags beside the superclass state; expansion and
        // sleeve position are not saved.
        final Bundle out = new Bundle();
        out.putParcelable("saved_instance", super.onSaveInstanceState());

        out.putBoolean("sypi.sleeveIsHidden", sleeveIsHidden);
        out.putBoolean("sypi.keyboardIsShown", keyboardIsShown);

        return out;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof Bundle)) {
            super.onRestoreInstanceState(state);
            return;
        }
        final Bundle bundle = (Bundle) state;
        // The flags are restored without calling applyChildState, so they take effect at the next
        // measure and layout pass.
        sleeveIsHidden = bundle.getBoolean("sypi.sleeveIsHidden");
        keyboardIsShown = bundle.getBoolean("sypi.keyboardIsShown");
        super.onRestoreInstanceState(bundle.getParcelable("saved_instance"));
    }

    @Override
    public void setBackgroundDrawable(final Drawable bg) {
    }

    @Override
    public void setBackgroundColor(int color) {
        // The color is only stored, and the two background setters around this method ignore their
        // arguments.
        backgroundColor = color;
    }

    @Override
    public void setBackground(final Drawable background) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring itself first lets the keyboard guess update before the children are measured,
        // so a change takes effect in this same pass.
        measureSelf(widthMeasureSpec, heightMeasureSpec);

        if (getChildCount() < 1) return;

        backView = getChildAt(0);

        if (backView.getVisibility() != GONE) {
            final SleeveLayoutParams lp = (SleeveLayoutParams) backView.getLayoutParams();
            final int widthSpec = childWidthSpec(lp, layoutWidth);
            final int heightSpec = childHeightSpec(lp, layoutHeight);
            backView.measure(widthSpec, heightSpec);
        }

        if (getChildCount() < 2) return;

        sleeveView = getChildAt(1);

        // A hidden sleeve, or one hidden by the keyboard, is not measured and keeps its old
        // measured size.
        if (!sleeveIsHidden && !keyboardIsShown && sleeveView.getVisibility() != GONE) {
            final SleeveLayoutParams lp = (SleeveLayoutParams) sleeveView.getLayoutParams();
            final int widthSpec = childWidthSpec(lp, layoutWidth);
            final int heightSpec = childHeightSpec(lp, layoutHeight);
            sleeveView.measure(widthSpec, heightSpec);
        }

        footerView = getChildAt(2);

        if (footerView.getVisibility() != GONE) {
            final SleeveLayoutParams lp = (SleeveLayoutParams) footerView.getLayoutParams();
            final int widthSpec = childWidthSpec(lp, layoutWidth);
            // The footer is measured exactly at footerHeight.
            final int footerHeightSpec = View.MeasureSpec.makeMeasureSpec(footerHeight, View.MeasureSpec.EXACTLY);
            footerView.measure(widthSpec, footerHeightSpec);
        }
    }

    /**
     * Uses the spec sizes whatever their mode. The keyboard is assumed shown when the height is
     * under 60% of the screen, in integer math, e.g. screen 2000 gives a threshold of 1200, so a
     * height of 1100 counts as shown.
     */
    private void measureSelf(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        widthSize = widthSize < 0 ? 0 : widthSize;
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        layoutHeight = (heightSize < 0) ? (0) : (heightSize);
        layoutWidth = widthSize;
        setMeasuredDimension(widthSize, layoutHeight);
        setKeyboardIsShown(heightSize < screenHeight * 6 / 10);
    }

    /**
     * Available width is the parent width minus the margins, e.g. 1000 - 20 - 20 = 960. A fixed
     * width is capped to it, so 1200 becomes 960 EXACTLY; MATCH_PARENT is EXACTLY 960 and
     * WRAP_CONTENT is AT_MOST 960.
     */
    static int childWidthSpec(final SleeveLayoutParams lp, final int parentWidth) {
        final int maxAvailable = parentWidth - lp.rightMargin - lp.leftMargin;

        int realWidth = maxAvailable;
        int realWidthSpecMode = View.MeasureSpec.EXACTLY;

        if (lp.width >= 0) {
            realWidth = Math.min(lp.width, maxAvailable);
        } else if (lp.width == LayoutParams.MATCH_PARENT) {
            //as is
        } else if (lp.width == LayoutParams.WRAP_CONTENT) {
            realWidthSpecMode = View.MeasureSpec.AT_MOST;
        }

        return View.MeasureSpec.makeMeasureSpec(realWidth, realWidthSpecMode);
    }

    /**
     * Unlike the width, height ignores margins and does not cap a fixed size.
     */
    static int childHeightSpec(final SleeveLayoutParams lp, final int parentHeight) {
        int realHeight = parentHeight;
        int realHeightSpecMode = View.MeasureSpec.EXACTLY;

        if (lp.height >= 0) {
            realHeight = lp.height;
        } else if (lp.height == LayoutParams.MATCH_PARENT) {
            //as is
        } else if (lp.height == LayoutParams.WRAP_CONTENT) {
            realHeightSpecMode = View.MeasureSpec.AT_MOST;
        }

        return View.MeasureSpec.makeMeasureSpec(realHeight, realHeightSpecMode);
    }

    /**
     * While the sleeve is expanded, a keyboard change is recorded here instead of being applied;
     * collapse clears it.
     */
    private boolean pendingKeyboardShown = false;

    private void setKeyboardIsShown(boolean isShown) {
        // Ignored while the sleeve is hidden. When collapsed, a real change updates
        // keyboardIsShown and, once the back view is cached, reapplies the child state.
        if (sleeveIsHidden) return;
        if (getExpanded()) {
            if (pendingKeyboardShown == isShown) return;
            pendingKeyboardShown = isShown;
            return;
        }
        if (isShown == keyboardIsShown) return;
        keyboardIsShown = isShown;
        if (backView == null || !(backView instanceof SleeveWrapper)) return;
        final SleeveWrapper wrapper = (SleeveWrapper) backView;
        applyChildState(wrapper);
    }

    public boolean getExpanded() {
        return expanded;
    }

    /**
     * Starts tracking the pointer that went down on the sleeve handle.
     *
     * @param evt the current motion event.
     */
    private void handleTouchDown(final MotionEvent evt) {
        // Only the first pointer of a gesture is tracked, and later pointer downs are ignored. The
        // velocity tracker obtained here is recycled in resetTouchState.
        if (activePointerId != -1) return;
        final int index = evt.getActionIndex();
        final float y = evt.getY(index);
        activePointerId = evt.getPointerId(index);

        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(evt);

        lastTouchY = y;
    }

    private void handleTouchMove(final MotionEvent evt) {
        if (activePointerId == -1) return;

        velocityTracker.addMovement(evt);

        final int pointerIndex = evt.findPointerIndex(activePointerId);
        final int action = evt.getActionIndex();
        if (pointerIndex != action) return;

        final int historySize = evt.getHistorySize();

        // Dragging starts once the distance from the down Y to the oldest sample exceeds
        // touchSlop, e.g. slop 16, down at 800 and first sample 820 gives 20. Until then
        // lastTouchY stays at the down point.
        if (!isDragging) {
            final float historicalY;
            if (historySize > 0) {
                historicalY = evt.getHistoricalY(pointerIndex, 0);
            } else {
                historicalY = evt.getY(pointerIndex);
            }
            final float deltaY = Math.abs(lastTouchY - historicalY);
            isDragging = deltaY > touchSlop;
            if (!isDragging) return;
        }

        // cope for historical values to improve accuracy
        for (int h = 0; h < historySize; h++) {
            final float y = evt.getHistoricalY(pointerIndex, h);
            dragTo(y);
        }

        final float y = evt.getY(pointerIndex);
        dragTo(y);
    }

    /**
     * On release, animates the sleeve to one of its two states: by fling
     * direction, by the closer end position after a drag, or by toggling.
     *
     * @param evt the current motion event.
     */
    private void handleTouchUp(final MotionEvent evt) {
        if (activePointerId == -1) return;
        final int index = evt.findPointerIndex(activePointerId);
        final int action = evt.getActionIndex();
        if (index != action) return;

        velocityTracker.addMovement(evt);
        // Velocity is in pixels per second, capped at the maximum fling velocity; a negative value
        // means an upward fling, which expands the sleeve.
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        final float yvel = velocityTracker.getYVelocity(activePointerId);

        final boolean fling;
        final float velocityAbs = Math.abs(yvel);
        if (velocityAbs >= minFlingVelocity) {
            fling = true;
            final boolean expanding = yvel < 0;
            animateTo(expanding);
        } else {
            fling = false;
        }

        if (!fling) {
            if (isDragging) {
                final float y = evt.getY(index);

                // After a slow drag the sleeve goes to the nearer end, e.g. bounds 0 and 792 and a
                // release at 300 give 300 against 492, so it expands. A tap without dragging
                // toggles the state.
                final float distanceToFullyExpanded = y - fgExpandedTop;
                final float distanceToFullyCollapsed = fgMinimizedTop - y;

                final boolean wasExpanded = distanceToFullyExpanded < distanceToFullyCollapsed;
                animateTo(wasExpanded);
            } else {
                animateTo(!expanded);
            }
        }

        // Tracking is cleared after every handled release, whichever branch chose the animation.
        resetTouchState();
    }

    /**
     * Moves the sleeve by the change since the last accepted Y. A step that would leave the bounds
     * is dropped without updating lastTouchY, so the next step is measured from the last accepted
     * point, e.g. sleeve at 10 and a move of -20 is rejected.
     */
    private void dragTo(float y) {
        if (!touchOnHandle) return;
        final float dy = y - lastTouchY;
        final float newY = sleeveView.getY() + dy;

        if (newY < fgExpandedTop || newY > fgMinimizedTop) return;

        sleeveView.setY(newY);
        lastTouchY = y;
    }

    private void resetTouchState() {
        isDragging = false;
        touchOnHandle = false;

        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }

        lastTouchY = -1;

        activePointerId = -1;
    }

    private void animateTo(final boolean toExpanded) {
        // Does nothing while hidden or while the keyboard shows. A running animation is cancelled
        // first; Animator then calls onAnimationCancel and onAnimationEnd, so the old listener
        // skips updating expanded.
        if (sleeveIsHidden || keyboardIsShown) return;
        if (sleeveAnimator != null && sleeveAnimator.isRunning()) {
            sleeveAnimator.cancel();
        }
        sleeveAnimator = new ValueAnimator();
        sleeveAnimator.setInterpolator(new AccelerateInterpolator());

        sleeveAnimator.setDuration(200);
        sleeveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                final float pos = (float) animation.getAnimatedValue();
                sleeveView.setY(pos);
            }
        });

        final float sleeveY = sleeveView.getY();
        // Runs for 200 ms with an accelerate curve, from the sleeve's current Y to the chosen
        // bound, so a partly dragged sleeve finishes from where it was left.
        final float animateTo = toExpanded ? fgExpandedTop : fgMinimizedTop;
        sleeveAnimator.setFloatValues(sleeveY, animateTo);

        sleeveAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Scrolls both views to the top and runs the scroll-to-top callback as the motion
                // begins.
                sleeveView.scrollTo(0, 0);
                if (backView != null) backView.scrollTo(0, 0);
                final Runnable runnable = scrollToTopRunnable.get();
                if (runnable != null) runnable.run();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    isAnimating.set(false);
                    return;
                }
                expanded = toExpanded;
                isAnimating.set(false);
                final Runnable runnable = onMaximizeRunnable.get();
                if (runnable != null) runnable.run();
                // Requires a ViewGroup with the id fgCardView among the descendants; only its
                // first child is offered the listener callback.
                final ViewGroup fgParent = findViewById(R.id.fgCardView);
                final View specificFragment = fgParent.getChildAt(0);
                if(specificFragment instanceof SleeveListener) {
                    if(getExpanded()){
                        ((SleeveListener) specificFragment).onSleeveExpanded();
                    } else {
                        ((SleeveListener) specificFragment).onSleeveCollapsed();
                    }
                }
            }
        });

        // Set before start so that a down arriving during the first frame is already refused.
        isAnimating.set(true);
        sleeveAnimator.start();
    }

    /**
     * Does the same scroll reset as the start of an animation, without moving the sleeve.
     */
    public void resetScroll() {
        if (sleeveView != null) sleeveView.scrollTo(0, 0);
        if (backView != null) backView.scrollTo(0, 0);
        final Runnable runnable = scrollToTopRunnable.get();
        if (runnable != null) runnable.run();
    }

    public void setScrollToTopRunnable(final Runnable runnable) {
        scrollToTopRunnable = new WeakReference<>(runnable);
    }

    /**
     * Moves the sleeve back to its minimized position without animation.
     */
    public void resetToMinimized() {
        // Uses the fgMinimizedTop from the last layout and sets expanded to false directly,
        // without any animation.
        if (sleeveView != null) {
            sleeveView.scrollTo(0, 0);
            sleeveView.setY(fgMinimizedTop);
        }
        if (backView != null) backView.scrollTo(0, 0);
        expanded = false;
    }

    public void expand() {
        // Checks expanded at call time, then posts, so calls made while an animation is still
        // running see the old state.
        if (expanded) return;
        post(expandRunnable);
    }

    public void collapse() {
        if (!expanded) return;
        // Discards any keyboard change recorded while the sleeve was expanded.
        pendingKeyboardShown = false;
        post(collapseRunnable);
    }
}
