/*
 * Draws a horizontal row of named steps, each a cell holding its label above a small circle, with
 * connector lines on both sides so that neighbouring circles form one track. Setting the names,
 * text size or text spacing runs recalculate. It measures the widest label, derives every cell and
 * circle dimension, then requests layout and a redraw. onMeasure and onDraw read those cached
 * values. The step list is guarded by its own lock, and colors given to setColors are stored on
 * the UI thread and copied into the paints at draw time.
 */
package com.obrito.plugin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.obrito.plugin.ColorHelper;
import com.obrito.plugin.SypiConfig;
import com.obrito.plugin.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class StepProgressView extends View {

    /**
     * Labels in display order; the setters, measure and draw synchronize on this list while using
     * it.
     */
    private final List<String> stepNames = new ArrayList<>();
    /**
     * Zero-based index of the highlighted step: every step up to it gets an active circle, and
     * only this step gets active text. recalculate resets it to 0.
     */
    private int currentStep;
    /**
     * Horizontal gap in pixels added on each side of the widest label to form one cell.
     */
    private int padding;
    private int activeColor;
    private int inactiveColor;
    /**
     * Set by recalculate: the horizontal middle of a cell, where the label and circle are
     * centered.
     */
    private float centerX;
    private float spacing;
    /**
     * Connector length from a cell edge to the circle's edge, centerX minus radius.
     */
    private float lineLength;
    private float radius;
    /**
     * Cell width, the widest label plus padding on both sides; step i is drawn shifted right by i
     * times this.
     */
    private float stepWidth;
    /**
     * Total drawn height: text, then the spacing gap, then the circle's full diameter.
     */
    private float contentHeight;
    /**
     * The baseline sits at minus the font's top, so the tallest glyph starts at y 0.
     */
    private float textBaseline;
    private float textBottom;
    private Paint activeTextPaint;
    private Paint inactiveTextPaint;
    private Paint activeLinePaint;
    private Paint inactiveLinePaint;
    /**
     * Scratch rect reused by every drawStep call.
     */
    private Rect textBounds;
    private int maxTextWidth;

    public StepProgressView(Context context) {
        super(context);
        init();
    }

    public StepProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Sizes are given in dp and converted to pixels with the system display metrics; padding is
     * rounded up to whole pixels. The colors are set before the paint factories run because those
     * factories read them.
     */
    private void init() {
        textBounds = new Rect();
        currentStep = 0;
        activeColor = Color.BLACK;
        inactiveColor = Color.LTGRAY;
        DisplayMetrics displayMetrics = UiUtils.getSystemDisplayMetrics();
        padding = (int) Math.ceil(UiUtils.dpToPxWithMetrics(displayMetrics, 8));
        radius = UiUtils.dpToPxWithMetrics(displayMetrics, 5);
        spacing = UiUtils.dpToPxWithMetrics(displayMetrics, 2);
        float lineWidth = UiUtils.dpToPxWithMetrics(displayMetrics, 2.5f);
        float textSize = UiUtils.dpToPxWithMetrics(displayMetrics, 14);
        activeLinePaint = createActivePaint();
        activeLinePaint.setStrokeWidth(lineWidth);
        inactiveLinePaint = createInactivePaint();
        inactiveLinePaint.setStrokeWidth(lineWidth);
        activeTextPaint = createActivePaint();
        activeTextPaint.setTextSize(textSize);
        inactiveTextPaint = createInactivePaint();
        inactiveTextPaint.setTextSize(textSize);
    }

    private Paint createActivePaint() {
        Paint paint = new Paint();
        // FILL_AND_STROKE with zero stroke width fills shapes, so circles drawn with the text
        // paints come out solid.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(activeColor);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setAntiAlias(false);
        paint.setStrokeWidth(0f);
        return paint;
    }

    private Paint createInactivePaint() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(inactiveColor);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setAntiAlias(false);
        paint.setStrokeWidth(0f);
        return paint;
    }

    /**
     * Sets the current step.
     *
     * @param index a zero based index.
     */
    public void setCurrentStep(int index) {
        synchronized (stepNames) {
            if ((index - 1) >= stepNames.size()) {
                return;
            }
            this.currentStep = index;
        }
        // Only a redraw is needed because the measured size does not depend on the current step.
        invalidate();
    }

    public void setCurrentStep(String name) {

        // Selects the first step whose label equals name; a name that matches no label changes
        // nothing.
        for (int i = 0; i < stepNames.size(); i++) {
            if (stepNames.get(i).equals(name)) {
                setCurrentStep(i);
                return;
            }
        }
    }

    /**
     * Set the given colors.
     *
     * @param active   the active color.
     * @param inactive the inactive color.
     */
    public void setColors(final int active, final int inactive) {
        // apply the colors on the UI thread
        post(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread via the posted Runnable; onDraw then copies both colors
                // into all four paints.
                activeColor = active;
                inactiveColor = inactive;
                invalidate();
            }
        });
    }

    public void setTextSpacing(float textSpacing) {
        // The spacing is given in dp, and changing it resizes every cell; like every recalculate
        // call, this resets the current step to 0.
        padding = (int) Math.ceil(UiUtils.dpToPxWithMetrics(UiUtils.getSystemDisplayMetrics(), textSpacing));
        recalculate();
    }

    public void setTextSize(float textSize) {
        // Converted from dp and set on both text paints, because labels are measured with the
        // active paint only.
        textSize = UiUtils.dpToPxWithMetrics(UiUtils.getSystemDisplayMetrics(), textSize);
        activeTextPaint.setTextSize(textSize);
        inactiveTextPaint.setTextSize(textSize);
        recalculate();
    }

    public void setStepNames(List<String> names) {
        synchronized (stepNames) {
            stepNames.clear();
            // Elements are copied into the internal list under the lock, so later changes to the
            // caller's list are not seen.
            stepNames.addAll(names);
        }
        recalculate();
    }

    private void recalculate() {
        maxTextWidth = 0;
        textBottom = 0f;
        // Any change to the names, text size or spacing puts the highlight back on the first step.
        currentStep = 0;

        Rect temp = new Rect();
        Paint.FontMetrics fontMetrics = activeTextPaint.getFontMetrics();
        // FontMetrics.top is negative, so negating it gives the distance from the view top to the
        // baseline.
        textBaseline = -1f * fontMetrics.top;
        List<String> names;
        synchronized (stepNames) {
            // Copied under the lock so that text measurement runs without holding it.
            names = new ArrayList<>(stepNames);
        }
        for (String name : names) {
            activeTextPaint.getTextBounds(name, 0, name.length(), temp);
            maxTextWidth = Math.max(temp.width(), maxTextWidth);
        }
        textBottom = textBaseline + fontMetrics.bottom;
        stepWidth = maxTextWidth + padding + padding;
        contentHeight = textBottom + spacing + radius + radius;
        centerX = stepWidth / 2f;
        lineLength = centerX - radius;
        // The new metrics change the view's size, so layout is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int originalWidthMeasureSpec, int originalHeightMeasureSpec) {
        int widthMeasureMode;
        int heightMeasureMode;
        int calculatedHeight;
        int calculatedWidth;
        int widthSize;
        int heightSize;
        int stepCount;
        synchronized (stepNames) {
            stepCount = stepNames.size();
        }
        widthSize = UiUtils.extractSpecSize(originalWidthMeasureSpec);
        heightSize = UiUtils.extractSpecSize(originalHeightMeasureSpec);
        // With a zero-sized spec or fewer than two steps the view takes no space; onDraw skips
        // drawing in the same step-count case.
        if (widthSize == 0 || heightSize == 0 || stepCount < 2) {
            setMeasuredDimension(0, 0);
            return;
        }

        widthMeasureMode = MeasureSpec.getMode(originalWidthMeasureSpec);
        heightMeasureMode = MeasureSpec.getMode(originalHeightMeasureSpec);
        // The natural width is one cell per step and the natural height is contentHeight, both
        // rounded up.
        calculatedWidth = (int) Math.ceil(stepWidth * stepCount);
        calculatedHeight = (int) Math.ceil(contentHeight);

        // EXACTLY takes the spec size; any other mode uses the natural size capped at the spec
        // size. Example: 4 steps of 116 px give 464, so a 400 px spec yields 400.
        setMeasuredDimension(
                MeasureSpec.EXACTLY == widthMeasureMode ? widthSize : calculatedWidth <= widthSize ? calculatedWidth : widthSize,
                MeasureSpec.EXACTLY == heightMeasureMode ? heightSize : calculatedHeight <= heightSize ? calculatedHeight : heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        StepState circleState;
        StepState textState;
        StepState leftConnectorState;
        StepState rightConnectorState;
        // The lock is held for the whole pass, so the names cannot change between the count and
        // the loop.
        synchronized (stepNames) {
            int stepCount = stepNames.size();
            if (stepCount < 2) {
                return;
            }
            // Index of the last step, which gets no right connector.
            int usedSteps = stepCount - 1;

            activeLinePaint.setColor(activeColor);
            activeTextPaint.setColor(activeColor);
            inactiveLinePaint.setColor(inactiveColor);
            inactiveTextPaint.setColor(inactiveColor);

            for (int i = 0; i < stepCount; i++) {
                String name = stepNames.get(i);

                // Example with three steps and currentStep 1: step 0 has an active circle,
                // inactive text, no left line and an active right line. Step 1 is active except
                // for an inactive right line. Step 2 is all inactive with no right line.
                circleState = i <= currentStep ? StepState.ACTIVE : StepState.INACTIVE;
                textState = (i == currentStep) ? StepState.ACTIVE : StepState.INACTIVE;
                leftConnectorState = i <= currentStep ? StepState.ACTIVE : StepState.INACTIVE;
                if (i == 0) {
                    leftConnectorState = StepState.HIDDEN;
                }
                rightConnectorState = i < currentStep ? StepState.ACTIVE : StepState.INACTIVE;
                if (i == usedSteps) {
                    rightConnectorState = StepState.HIDDEN;
                }
                canvas.save();
                // Each step draws in cell-local coordinates; the translation places it, and
                // save/restore undoes the translation before the next step.
                canvas.translate(i * stepWidth, 0f);
                drawStep(canvas, name, circleState, textState, leftConnectorState, rightConnectorState);
                canvas.restore();
            }
        }
    }

    /**
     * Draws a step.
     *
     * @param canvas                the canvas to draw on.
     * @param name                  the text for this step.
     * @param circleState           the state to use when drawing the circle.
     * @param textState             the state to use when drawing the text.
     * @param leftConnectorState    the state to use when drawing the left connector.
     * @param rightConnectorState   the state to use when drawing the right connector.
     */
    private void drawStep(Canvas canvas, String name, StepState circleState, StepState textState, StepState leftConnectorState, StepState rightConnectorState) {
        // Measured with the active paint in every state, which matches the drawn text because both
        // text paints share one size.
        activeTextPaint.getTextBounds(name, 0, name.length(), textBounds);
        // Centers the glyph bounds on centerX, and subtracting bounds.left cancels the glyph's
        // left offset; the width is halved with integer division.
        float x = centerX - (textBounds.width() / 2) - textBounds.left;
        float y = textBaseline;
        if (textState == StepState.ACTIVE) {
            canvas.drawText(name, x, y, activeTextPaint);
        } else {
            canvas.drawText(name, x, y, inactiveTextPaint);
        }
        x = centerX;
        // The circle center sits spacing plus one radius below the text bottom, so its bottom edge
        // reaches contentHeight.
        y = textBottom + spacing + radius;
        if(circleState == StepState.ACTIVE) {
            // Circles use the filled text paints with zero stroke rather than the line paints.
            canvas.drawCircle(x, y, radius, activeTextPaint);
        } else {
            canvas.drawCircle(x, y, radius, inactiveTextPaint);
        }
        drawConnectors(canvas, leftConnectorState, rightConnectorState, y);
    }

    private void drawConnectors(Canvas canvas, StepState leftConnectorState, StepState rightConnectorState, float y) {
        float startX = 0f;
        float stopX = startX + lineLength;
        // HIDDEN has no case, so nothing is drawn for the first step's left line or the last
        // step's right line.
        switch (leftConnectorState) {
            case ACTIVE:
                canvas.drawLine(startX, y, stopX, y, activeLinePaint);
                break;
            case INACTIVE:
                canvas.drawLine(startX, y, stopX, y, inactiveLinePaint);
                break;
        }
        // The right line starts past the circle's diameter and ends at centerX plus radius plus
        // lineLength, which equals stepWidth.
        startX = stopX + radius + radius;
        stopX = startX + lineLength;
        switch (rightConnectorState) {
            case ACTIVE:
                canvas.drawLine(startX, y, stopX, y, activeLinePaint);
                break;
            case INACTIVE:
                canvas.drawLine(startX, y, stopX, y, inactiveLinePaint);
                break;
        }
    }

    enum StepState {
        INACTIVE, ACTIVE, HIDDEN
    }

    /**
     * Sets up the nav colors for the StepProgressView view
     */
    public static void applyNavStyle(StepProgressView stepProgressView, View headerPanel) {
        // The apply-flow primary and secondary font colors become the active and inactive step
        // colors, and the header panel gets the nav background color.
        SypiConfig config = SypiConfig.getInstance();
        stepProgressView.setColors(
                ColorHelper.navPrimaryFontColor(config, "apply_nav_font_color_prim"),
                ColorHelper.navSecondaryFontColor(config, "apply_nav_font_color_sec")
        );
        headerPanel.setBackgroundColor(ColorHelper.navBackgroundColor(config, "apply_nav_bg_color"));
    }

    /**
     * Sets up the nav colors for the StepProgressView view
     */
    public static void applyPasswordResetNavStyle(StepProgressView stepProgressView, View headerPanel) {
        // Same as applyNavStyle, using the password reset keys.
        SypiConfig config = SypiConfig.getInstance();
        stepProgressView.setColors(
                ColorHelper.navPrimaryFontColor(config, "password_reset_nav_font_color_prim"),
                ColorHelper.navSecondaryFontColor(config, "password_reset_nav_font_color_sec")
        );
        headerPanel.setBackgroundColor(ColorHelper.navBackgroundColor(config, "password_reset_nav_bg_color"));
    }


    /**
     * Sets up the nav colors for the StepProgressView view
     */
    public static void applyUserRegistrationNavStyle(SypiConfig config, StepProgressView stepProgressView, View headerPanel) {
        // Same as applyNavStyle, using the registration keys and a config supplied by the caller
        // instead of the shared instance.
        stepProgressView.setColors(
                ColorHelper.navPrimaryFontColor(config, "user_registration_nav_font_color_prim"),
                ColorHelper.navSecondaryFontColor(config, "user_registration_nav_font_color_sec")
        );
        headerPanel.setBackgroundColor(ColorHelper.navBackgroundColor(config, "user_registration_nav_bg_color"));
    }

    /**
     * Sets up the nav colors for the StepProgressView view
     */
    public static void applyLookupUserIdNavStyle(StepProgressView stepProgressView, View headerPanel) {
        SypiConfig config = SypiConfig.getInstance();
        // Each lookup passes a lookup-specific key, a general nav key and a default color: black,
        // light gray and gray in turn.
        stepProgressView.setColors(
                config.getColorWithFallback("lookup_userid_nav_font_color_prim", "nav_font_Color_prim", Color.BLACK).intValue(),
                config.getColorWithFallback("lookup_userid_nav_font_color_sec", "nav_font_Color_sec", Color.LTGRAY).intValue());
        headerPanel.setBackgroundColor(config.getColorWithFallback("lookup_userid_nav_bg_color", "nav_font_Color_bg", Color.GRAY));
    }
}
