/*
 * Caches a check row's text, arrow image and logo image, found once in the constructor for the
 * adapter to fill.
 */
package com.p97.gelsdk.widget.liststyle1.liststyle1_1.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.p97.gelsdk.R;

public class ListStyle11CheckItemHolder extends ListStyle11BaseItemHolder {

    public TextView textview;
    public ImageView imageview_arrow;
    public ImageView imageview_logo;


    public ListStyle11CheckItemHolder(View itemView) {
        super(itemView);

        // The declared field types must match the layout's views, since findViewById casts to
        // them.
        textview = itemView.findViewById(R.id.textview);
        imageview_arrow = itemView.findViewById(R.id.imageview_arrow);
        imageview_logo = itemView.findViewById(R.id.imageview_logo);

    }
}
