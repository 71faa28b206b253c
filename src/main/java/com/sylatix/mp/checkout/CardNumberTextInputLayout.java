/*
 * Makes the collapsed floating label start at the same horizontal position as the text inside the
 * edit field. The constructor uses reflection once to fetch the parent layout's private collapsing
 * text helper, that helper's collapsed bounds rectangle and its recalculate method. After each
 * layout pass, onLayout moves the rectangle's left edge and asks the helper to recalculate. If any
 * lookup throws one of the caught exceptions, all three references are cleared and onLayout does
 * nothing extra.
 */
package com.sylatix.mp.checkout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class CardNumberTextInputLayout extends TextInputLayout {

    /**
     * Null whenever reflection setup failed; onLayout checks only this field before using the
     * other two.
     */
    private Object collapsingTextHelper;
    private Method recalculateMethod;
    private Rect collapsedBounds;

    public CardNumberTextInputLayout(Context context) {
        this(context, null);
    }

    public CardNumberTextInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardNumberTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        try {
            Field collapsingTextHelperField = TextInputLayout.class.getDeclaredField("mCollapsingTextHelper");
            collapsingTextHelperField.setAccessible(true);
            collapsingTextHelper = collapsingTextHelperField.get(this);

            // Reads the helper's own Rect instance, so later edits to collapsedBounds change the
            // helper's state directly.
            Field collapsedBoundsField = collapsingTextHelper.getClass().getDeclaredField("mCollapsedBounds");
            collapsedBoundsField.setAccessible(true);
            collapsedBounds = (Rect) collapsedBoundsField.get(collapsingTextHelper);

            recalculateMethod = collapsingTextHelper.getClass().getDeclaredMethod("recalculate");
        } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException e) {
            // All three are cleared together, because a partial setup would leave onLayout using a
            // null rectangle or method.
            collapsingTextHelper = null;
            collapsedBounds = null;
            recalculateMethod = null;

            e.printStackTrace();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (collapsingTextHelper != null) {
            try {
                // adjust label starting position
                collapsedBounds.left = getEditText().getLeft() + getEditText().getPaddingLeft();

                // Recalculate runs after the left edge is moved, so the label is redrawn from the
                // new start position.
                recalculateMethod.invoke(collapsingTextHelper);
            } catch (InvocationTargetException | IllegalAccessException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
