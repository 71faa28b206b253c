/*
 * Spinner adapter over two parallel lists, country names and codes, read at the same position. The
 * closed spinner shows only the code in parentheses, and dropdown rows show the code, a space and
 * the name. Each row is inflated fresh, and convertView is never reused.
 */
package com.sylatix.mp.checkout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * It helps to populate the country list and country code
 * in a spinner dropdown.
 */
final class CountryDropDownAdapter extends ArrayAdapter {
    Context context;
    int layoutResId;
    int dropDownLayoutResId;

    private final String separator = " ";
    private final String openParen = "(";
    private final String closeParen = ")";
    private final List<String> names;

    private final List<String> codes;

    CountryDropDownAdapter(Context context, int spinnerLayout, int dropDown, List<String> names, List<String> codes) {
        // Only names go to the superclass, so the item count comes from names. codes must be at
        // least as long, or get(position) throws IndexOutOfBoundsException.
        super(context, spinnerLayout, names);
        this.context = context;
        this.layoutResId = spinnerLayout;
        this.dropDownLayoutResId = dropDown;
        this.names = names;
        this.codes = codes;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The dropdown layout's root must be a TextView, or this cast throws.
        TextView row = (TextView) inflater.inflate(dropDownLayoutResId, parent, false);
        String code = this.codes.get(position);
        String name = this.names.get(position);

        // Code "44" with name "Foo" shows as "44 Foo".
        row.setText(code + separator + name);
        return row;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView row = (TextView) inflater.inflate(layoutResId, parent, false);
        String code = this.codes.get(position);

        // Code "44" shows as "(44)" in the closed spinner.
        row.setText(openParen + code + closeParen);
        return row;
    }

}
