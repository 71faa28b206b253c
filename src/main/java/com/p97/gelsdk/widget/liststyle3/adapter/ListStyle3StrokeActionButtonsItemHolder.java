package com.p97.gelsdk.widget.liststyle3.adapter;

import android.view.View;
import android.widget.TextView;

import com.p97.gelsdk.R;
import com.p97.gelsdk.widget.StrokeActionButton;

public class ListStyle3StrokeActionButtonsItemHolder extends ListStyle3DescriptionItemHolder {

    public TextView textview1, textview2;

    public StrokeActionButton imageview1, imageview2;

    /**
     * Constructor;
     * @param view view containing the list item. Should be an instance of stroke action buttons view.
     */
    public ListStyle3StrokeActionButtonsItemHolder(View view) {
        // Because the superclass also looks up R.id.textview, textview may be null in this layout.
        super(view);
        textview1 = (TextView) view.findViewById(R.id.textview_1);
        textview2 = (TextView) view.findViewById(R.id.textview_2);
        // Both buttons are cast to StrokeActionButton; a different view type under these ids
        // throws a ClassCastException.
        imageview1 = (StrokeActionButton) view.findViewById(R.id.button_1);
        imageview2 = (StrokeActionButton) view.findViewById(R.id.button_2);
    }
}
