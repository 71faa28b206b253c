/*
 * Extends the platform switch in two ways: an observer list that is notified only on a real change
 * of the checked state, and helpers that build two-state tint lists for the thumb and the track.
 * setChecked compares the new value with the old one before delegating, so setting the current
 * value again notifies nobody.
 */
package com.p97.gelsdk.widget.toggleswitch;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.p97.gelsdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * On/off switch whose checked colours (toggle and background) can be set from code; every change
 * of the checked state is reported to the registered observers.
 */
public class ToggleSwitch extends SwitchCompat {

    private final List<ToggleSwitchObserver> observers = new ArrayList<>();

    public ToggleSwitch(Context context) {
        super(context);
    }

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addSwitchObserver(ToggleSwitchObserver observer) {
        observers.add(observer);
    }

    public void removeSwitchObserver(ToggleSwitchObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void setChecked(boolean checked) {
        // Must be read before super.setChecked updates the state; after that call the comparison
        // would always be false.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        // The super constructor sets the initial state before the list exists.
        if (changed && observers != null) {
            // Iterates over a copy, so an observer can add or remove observers inside its callback
            // without a ConcurrentModificationException.
            for (ToggleSwitchObserver observer : new ArrayList<>(observers)) {
                observer.onCheckStateChange(this, checked);
            }
        }
    }

    public void setSwitchToggleCheckedColor(int color) {
        // The unchecked thumb stays app_color_gray_light; only the checked colour comes from the
        // caller.
        setThumbTintList(checkedColors(color, R.color.app_color_gray_light));
    }

    public void setSwitchBkgCheckedColor(int color) {
        setTrackTintList(checkedColors(color, R.color.app_color_gray_medium));
    }

    private ColorStateList checkedColors(int checkedColor, int uncheckedColorRes) {
        // The checked entry comes first because a ColorStateList uses the first entry that
        // matches. The empty state set matches everything, so it acts as the fallback for the
        // unchecked state.
        return new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{checkedColor, ContextCompat.getColor(getContext(), uncheckedColorRes)});
    }

    public interface ToggleSwitchObserver {
        void onCheckStateChange(ToggleSwitch ts, boolean isChecked);
    }
}
