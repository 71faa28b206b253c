package com.p97.gelsdk.widget.liststyle3.adapter;

import android.view.View;
import android.widget.TextView;

import com.p97.gelsdk.R;

/**
 * The list style 3 description item holder.
 *
 */
public class ListStyle3DescriptionItemHolder extends ListStyle3BaseItemHolder {

    /**
     * Text view for the description.
     */
    public TextView textview;

    /**
     * Constructor;
     * @param view view containing the list item. Should be an instance of description view.
     */
    public ListStyle3DescriptionItemHolder(View view) {
        super(view);
        // The layout must contain R.id.textview; otherwise this field is null. Subclass holders
        // rely on this lookup too.
        this.textview = (TextView) view.findViewById(R.id.textview);
    }
}
