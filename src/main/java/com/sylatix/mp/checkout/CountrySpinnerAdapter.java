package com.sylatix.mp.checkout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sylatix.mp.checkout.merchant.R;

import java.util.List;

/**
 * Shows country names in the custom_spinner_country layout for both the closed spinner and its
 * dropdown. getView and getDropDownView both pass to bindView, which reuses convertView when given
 * one. A ViewHolder stored in the view's tag saves repeated findViewById calls. The view returned
 * by the superclass is discarded, so only the custom layout is ever shown.
 */
final class CountrySpinnerAdapter extends ArrayAdapter<String> {

    StringResolver stringResolver;

    protected CountrySpinnerAdapter(final Context context,
                                    final int textViewResourceId,
                                    final List<String> countryNames,
                                    final StringResolver stringResolver) {
        super(context, textViewResourceId, countryNames);
        this.stringResolver = stringResolver;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        super.getDropDownView(position, convertView, parent);
        return bindView(convertView, position);
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        super.getView(position, convertView, parent);
        return bindView(convertView, position);
    }

    private View bindView(final View convertView, final int position) {
        ViewHolder holder;
        final String countryName = getItem(position);
        View view = convertView;

        // A recycled view must have come from this adapter, because its tag is cast to ViewHolder.
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout must contain a TextView with id android.R.id.text1; otherwise label is
            // null and setText throws.
            view = inflater.inflate(R.layout.custom_spinner_country, null, false);
            holder.label = (TextView) view.findViewById(android.R.id.text1);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A null item leaves a recycled view showing the text of its earlier row.
        if (countryName != null) {
            holder.label.setText(countryName);
        }
        return view;
    }

    private final class ViewHolder {
        TextView label;
    }

}
