package com.p97.gelsdk.widget.liststyle3.adapter;

import android.view.View;
import android.widget.TextView;

import com.p97.gelsdk.R;

/**
 * The list style 3 two text description with image item holder.
 *
 */
public class ListStyle3TwoTextDescriptionWithImageItemHolder extends ListStyle3DescriptionWithImageItemHolder {

    // region Public class members.
    public TextView textview2;
    // endregion Public class members.

    // region Constructor.

    /**
     * Constructor;
     * @param view view containing the list item.
     */
    public ListStyle3TwoTextDescriptionWithImageItemHolder(View view) {
        super(view);
        // The layout needs textview, imageview, imageViewText and textview2 for every field to be
        // set.
        this.textview2 = (TextView) view.findViewById(R.id.textview2);
    }

    // endregion Constructor.


}
