/*
 * Caches a station row's three text views and one image view, found once at construction so the
 * adapter can set them directly.
 */
package com.p97.gelsdk.widget.liststyle1.liststyle1_1.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.p97.gelsdk.R;

public class ListStyle11StationItemHolder extends ListStyle11BaseItemHolder {

    public TextView textview_1;
    public TextView textview_2;
    public TextView textview_3;
    public ImageView imageview;


    public ListStyle11StationItemHolder(View itemView) {
        super(itemView);

        // Fields are numbered to match the layout ids; a missing id leaves its field null.
        textview_1 = itemView.findViewById(R.id.textview_1);
        textview_2 = itemView.findViewById(R.id.textview_2);
        textview_3 = itemView.findViewById(R.id.textview_3);
        imageview = itemView.findViewById(R.id.imageview);
    }
}
