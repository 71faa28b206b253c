package com.obrito.plugin.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.obrito.plugin.R;

/**
 * A radio button that draws itself as a chip whose background and text color follow the checked
 * state.
 */
public class ToggleChip extends AppCompatRadioButton {

    public ToggleChip(Context context) {
        // This constructor runs init, so a chip made with it gets the default colors and
        // focus settings.
        super(context, null, 0);
        init();
    }

    public ToggleChip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleChip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setFocusable(true);
        setClickable(true);
        setChipColors(getResources().getColor(R.color.sypi_ocean_blue), Color.WHITE, Color.BLACK, Color.BLACK);
    }

    /**
     * Set the chip's colors.
     *
     * @param bgColorOn   background color when the chip is on.
     * @param txtColorOn  text color when the chip is on.
     * @param bgColorOff  background color when the chip is off.
     * @param txtColorOff text color when the chip is off.
     */
    public void setChipColors(int bgColorOn, int txtColorOn, int bgColorOff, int txtColorOff) {
        int[][] states;
        int[] colors;
        int[] stateOn = {android.R.attr.state_checked};
        int[] stateOff = {-android.R.attr.state_checked};
        StateListDrawable background = new StateListDrawable();
        Resources resources = getResources();
        GradientDrawable backgroundOn = (GradientDrawable) resources.getDrawable(R.drawable.sypi_toggle_chip_on);
        // Mutate before filtering so that the tint does not spread to other users of the same
        // drawable.
        backgroundOn.mutate();
        backgroundOn.setColorFilter(new PorterDuffColorFilter(bgColorOn, PorterDuff.Mode.SRC_ATOP));
        background.addState(stateOn, backgroundOn);
        GradientDrawable backgroundOff = (GradientDrawable) resources.getDrawable(R.drawable.sypi_toggle_chip_off);
        // The off background is not mutated, so its color filter may be shared with other
        // instances of that drawable.
        background.addState(stateOff, backgroundOff);
        backgroundOff.setColorFilter(new PorterDuffColorFilter(bgColorOff, PorterDuff.Mode.SRC_ATOP));
        setBackground(background);
        // The order of states matches the order of colors: checked gets the on color, unchecked
        // gets the off color.
        states = new int[][]{stateOn, stateOff};
        colors = new int[]{txtColorOn, txtColorOff};
        setTextColor(new ColorStateList(states, colors));
    }
}
