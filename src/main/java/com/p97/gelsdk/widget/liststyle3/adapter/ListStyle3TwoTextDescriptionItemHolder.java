package com.p97.gelsdk.widget.liststyle3.adapter;

import android.view.View;
import android.widget.TextView;

import com.p97.gelsdk.R;

/**
 * The list style 3 two text description item holder.
 *
 */
public class ListStyle3TwoTextDescriptionItemHolder extends ListStyle3DescriptionItemHolder {

    // region Public class members.
    public TextView textview2;
    // endregion Public class members.

    // region Constructor.

    /**
     * Constructor;
     * @param view view containing the list item.
     */
    public ListStyle3TwoTextDescriptionItemHolder(View view) {
        super(view);
        // Holds the second text; the first text comes from the superclass lookup.
        this.textview2 = (TextView) view.findViewById(R.id.textview2);
    }

    // endregion Constructor.


}
