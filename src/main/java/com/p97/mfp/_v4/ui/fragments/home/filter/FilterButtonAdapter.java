/*
 * Shows four fuel-grade toggle buttons (regular, mid, premium, diesel) and keeps their checked
 * states in StationsFilterPreferences_. The constructor fills a fixed array with a localized label
 * and a background drawable for each grade. onBindViewHolder applies these, loads the matching
 * stored flag, and on each click stores the new state and rebinds the row so the button shows the
 * saved value.
 */
package com.p97.mfp._v4.ui.fragments.home.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp.preferences.StationsFilterPreferences_;

public class FilterButtonAdapter extends RecyclerView.Adapter<FilterButtonAdapter.ButtonHolder> {

    /**
     * The index is the adapter position and must match the switch cases in onBindViewHolder: 0
     * regular, 1 mid, 2 premium, 3 diesel. Its length is also the item count.
     */
    private final ToggleItem[] items = new ToggleItem[4];

    public FilterButtonAdapter() {
        items[0] = new ToggleItem();
        items[0].name = Application.getLocalizedString("v4_fuel_type_regular");
        items[0].res = R.drawable._v4_ic_fuel_grade_toggle_regular;

        items[1] = new ToggleItem();
        items[1].name = Application.getLocalizedString("v4_fuel_type_mid");
        items[1].res = R.drawable._v4_ic_fuel_grade_toggle_mid;

        items[2] = new ToggleItem();
        items[2].name = Application.getLocalizedString("v4_fuel_type_premium");
        items[2].res = R.drawable._v4_ic_fuel_grade_toggle_premium;

        items[3] = new ToggleItem();
        items[3].name = Application.getLocalizedString("v4_fuel_type_diesel");
        items[3].res = R.drawable._v4_ic_fuel_grade_toggle_diesel;
    }

    @Override
    public ButtonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_item, parent, false);
        return new ButtonHolder(view);
    }

    @Override
    public void onBindViewHolder(ButtonHolder holder, int position) {
        holder.button.setBackgroundResource(items[position].res);
        // The same label is used for both states, so the text stays the same when the button is
        // toggled.
        holder.button.setTextOff(items[position].name);
        holder.button.setTextOn(items[position].name);
        Context context = holder.button.getContext();
        // A new preferences wrapper is made on every bind from the button's context, and the click
        // listener below captures it.
        StationsFilterPreferences_ preferences_ = new StationsFilterPreferences_(context);

        // A position outside 0 to 3 would leave the checked state as it was, but getItemCount
        // never goes above 4.
        switch (position) {
            case 0:
                holder.button.setChecked(preferences_.filterRegular().get());
                break;
            case 1:
                holder.button.setChecked(preferences_.filterMid().get());
                break;
            case 2:
                holder.button.setChecked(preferences_.filterPremium().get());
                break;
            case 3:
                holder.button.setChecked(preferences_.filterDiesel().get());
                break;
        }

        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ToggleButton has already flipped its own state when the click arrives, so
                // isChecked is the new value to store.
                boolean checked = ((ToggleButton) v).isChecked();
                switch (position) {
                    case 0:
                        preferences_.filterRegular().put(checked);
                        break;
                    case 1:
                        preferences_.filterMid().put(checked);
                        break;
                    case 2:
                        preferences_.filterPremium().put(checked);
                        break;
                    case 3:
                        preferences_.filterDiesel().put(checked);
                        break;
                }
                // Rebinding the row reads the checked state back from the preference that was just
                // written.
                notifyItemChanged(position);
            }
        });
    }

    public static class ButtonHolder extends RecyclerView.ViewHolder {
        private ToggleButton button;

        public ButtonHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.filter_icon);
        }
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}
