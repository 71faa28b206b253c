/*
 * A spinner adapter over state names. The list always begins with a "State" placeholder at
 * position 0, drawn in the theme's hint color or light gray. setDisplayText turns on an override:
 * getItem returns that text for every position, and the closed spinner view shows "**". Opening
 * the dropdown turns the override off. The item list and the override fields are read and written
 * under a lock on items.
 */
package com.obrito.plugin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class StateAdapter extends ListAdapterBase<String> {
    private final int hintColor = Color.LTGRAY;
    private ColorStateList hintColorStateList = null;
    private String displayText = "";
    private boolean displayOverride = false;

    public StateAdapter(Context context) {
        super(context);
    }

    /**
     * Resolves the theme's textColorHint attribute into a color list. On any failure the field
     * stays null, and bindView falls back to light gray. Call it before views are bound for it to
     * take effect.
     */
    public void loadHintColor(Context context) {
        hintColorStateList = null;
        try {
            TypedValue result = new TypedValue();
            Resources.Theme theme = context.getTheme();
            if (theme != null) {
                if (theme.resolveAttribute(android.R.attr.textColorHint, result, true)) {
                    Resources resources = context.getResources();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        hintColorStateList = resources.getColorStateList(result.resourceId, theme);
                    } else {
                        hintColorStateList = resources.getColorStateList(result.resourceId);
                    }
                }
            }
        } catch (Throwable e) {
            //silently fail
        }
    }

    @Override
    public void setItems(List<String> newItems) {
        synchronized (items) {
            items.clear();
            // The placeholder is inserted first, so real states start at index 1. For example,
            // setItems([A, B]) gives [State, A, B], and indexOfState("b") returns 2.
            items.add("State");
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void setDisplayText(String displayedText) {
        // Empty or null text is ignored, so the override cannot be switched off from here.
        if (!TextUtils.isEmpty(displayedText)) {
            synchronized (items) {
                this.displayText = displayedText;
                this.displayOverride = true;
            }
            notifyDataSetChanged();
        }
    }

    public String getItemText(int position) {
        synchronized (items) {
            // While the override is on, every position returns the same display text.
            if (displayOverride) {
                return displayText;
            }

            return (position >= 0 && position < items.size()) ? items.get(position) : null;
        }
    }

    public int indexOfState(String name) {
        if (TextUtils.isEmpty(name)) {
            return -1;
        }

        synchronized (items) {
            int count = items.size();
            for (int i = 0; i < count; i++) {
                // Matching ignores case, so "state" finds the placeholder at index 0.
                if (name.compareToIgnoreCase(items.get(i)) == 0) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void bindView(int position, View convertView) {
        String itemText = getItemText(position);

        TextView textView = (TextView) convertView;
        // Only the placeholder row uses the hint color; every other row gets the font color from
        // ColorHelper.
        if (position == 0) {
            if (hintColorStateList != null) {
                textView.setTextColor(hintColorStateList);
            } else {
                textView.setTextColor(hintColor);
            }
        } else {
            ColorHelper.applyFontColor(textView);
        }
        textView.setText(itemText);
    }

    @Override
    public String getItem(int position) {
        return getItemText(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sypi_item_state_displayed, parent, false);
        }
        boolean showOverride = false;
        synchronized (items) {
            showOverride = displayOverride;
        }

        // With the override on, the closed view shows "**" rather than the display text that
        // getItem returns.
        if (showOverride) {
            TextView tv = (TextView) convertView;
            tv.setText("**");
        } else {
            bindView(position, convertView);
        }


        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Opening the dropdown clears the override, so afterwards the closed view binds the real
        // selected position. The change is not announced with notifyDataSetChanged.
        synchronized (items) {
            if (displayOverride) {
                displayOverride = false;
                displayText = "";
            }
        }

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sypi_item_state_dropdown, parent, false);
        }

        bindView(position, convertView);
        return convertView;
    }
}
