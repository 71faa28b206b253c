package com.p97.gelsdk.widget.liststyle1.liststyle1_1.adapter;

import android.view.View;
import android.widget.TextView;

import com.p97.gelsdk.R;

/**
 * Category label row: one text line, or two in the two-line layout (textview2 is null in the
 * one-line layout).
 */
public class ListStyle11CategoryLabelItemHolder extends ListStyle11BaseItemHolder {

    public TextView textview;
    public TextView textview2;

    public ListStyle11CategoryLabelItemHolder(View itemView) {
        super(itemView);

        textview = itemView.findViewById(R.id.textview);
        textview2 = itemView.findViewById(R.id.textview2);
    }
}
