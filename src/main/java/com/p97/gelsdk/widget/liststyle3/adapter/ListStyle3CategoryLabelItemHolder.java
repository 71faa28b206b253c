package com.p97.gelsdk.widget.liststyle3.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * The list style 3 category label item holder.
 *
 */
public class ListStyle3CategoryLabelItemHolder extends ListStyle3BaseItemHolder {

    /**
     * The text view for the category label.
     */
    public TextView textview;

    /**
     * Constructor.
     * @param view view containing the list item. Should be an instance of TextView.
     */
    public ListStyle3CategoryLabelItemHolder(View view) {
        // The whole item view is cast to a TextView. Any other kind of root view throws a
        // ClassCastException here.
        super(view);
        this.textview = (TextView) view;
    }
}
