/*
 * A search view whose suggestions are geocoder Address results, with a nested ArrayAdapter that
 * draws each address as a two-line suggestion row. The adapter reads its count and items straight
 * from the list it was given. Rows are recycled through a holder stored in the view's tag. The
 * country line of the first row is tinted with the brand accent colour.
 */
package com.p97.mfp._v4.ui.activities;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.p97.gelsdk.utils.UIUtils;
import com.p97.gelsdk.widget.searchview.GELSearchView;
import com.p97.mfp.R;
import com.p97.mfp.network.geocoder.Address;

import java.util.List;

public class MySearchView extends GELSearchView<Address> {

	public MySearchView(Context context) {
		super(context);
	}
	
	public MySearchView(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	public static class SearchAddressAdapter extends ArrayAdapter<Address> {
	    private LayoutInflater inflater;
	    /**
	     * The same list passed to the ArrayAdapter constructor; getCount and getItem read from
	     * this reference rather than through ArrayAdapter's own accessors.
	     */
	    private List<Address> data;

	    public SearchAddressAdapter(Context context, List<Address> objects) {
	        super(context, R.layout.suggest_item, objects);
	        inflater = LayoutInflater.from(context);
	        data = objects;
	    }

	    @Override
	    public int getCount() {
	        return data.size();
	    }

	    @Override
	    public Address getItem(int position) {
	        return data.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        // The id is just the position, so ids shift whenever the list contents change order or
	        // size.
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        SuggestionsViewHolder holder;
	        // A new row is inflated only when no recycled view is offered, and its holder is
	        // cached as the tag so later binds skip the findViewById lookups.
	        if (convertView == null) {
	            convertView = inflater.inflate(R.layout.suggest_item, parent, false);
	            holder = new SuggestionsViewHolder(convertView);
	            convertView.setTag(holder);
	        } else {
	            holder = (SuggestionsViewHolder) convertView.getTag();
	        }

	        final Address resultAddress = getItem(position);
	        // The upper text shows the country name and the lower text the full formatted address.
	        holder.textView.setText(resultAddress.getCountryName());
	        holder.suggestText.setText(resultAddress.getFormattedAddress());
	        // Only row 0 gets the accent colour; other rows get the layout's original colours back,
	        // so a recycled row 0 view reused at another position does not keep the accent colour.
	        if (position == 0) {
	            int color = UIUtils.getAttrColor(getContext(), R.attr.brandColorAccent1);
	            holder.textView.setTextColor(color);
	        } else {
	            holder.textView.setTextColor(holder.defaultTextColors);
	        }

	        return convertView;
	    }

	    private class SuggestionsViewHolder {
	        public TextView textView, suggestText;
	        public ColorStateList defaultTextColors;

	        public SuggestionsViewHolder(View convertView) {
	            textView = (TextView) convertView.findViewById(R.id.suggestion_text);
	            // Read once, straight after inflation and before getView recolours anything, so
	            // this keeps the layout's own colours for the reset on rows other than 0.
	            defaultTextColors = textView.getTextColors();
	            suggestText = (TextView) convertView.findViewById(R.id.suggestion_state_text);

	        }
	    }
	}
}
