/*
 * A LinearLayout that keeps a checked flag, adds state_checked to its drawable state when set, and
 * mirrors the flag into the activated state; a click toggles it.
 */
package com.obrito.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable
{

    private static final int[] checkedState = { android.R.attr.state_checked };

    private boolean checked = false;

    public CheckableLinearLayout(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace)
    {
        // One extra slot is requested so state_checked fits when merged in.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, checkedState);
        }
        return drawableState;
    }

    @Override
    public boolean performClick()
    {
        // Toggling before super.performClick lets click listeners see the new state.
        toggle();
        return super.performClick();
    }

    @Override
    public boolean isChecked()
    {
        return checked;
    }

    @Override
    public void setChecked(final boolean checked)
    {
        // Setting the current value again does nothing.
        if (checked != this.checked) {
            this.checked = checked;
            // setActivated refreshes the drawable state, which re-runs onCreateDrawableState and
            // picks up the checked flag.
            setActivated(checked);
        }
    }

    @Override
    public void toggle()
    {
        setChecked(!checked);
    }
}
