/*
 * Caches a header row's title text view and two image buttons, looked up once when the holder is
 * created, for the adapter to bind.
 */
package com.p97.gelsdk.widget.liststyle1.liststyle1_1.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.p97.gelsdk.R;

public class ListStyle11CategoryHeaderWith3ButtonsHolder extends ListStyle11BaseItemHolder {

    public TextView textview;
    public ImageButton imagebutton_1;
    public ImageButton imagebutton_2;


    public ListStyle11CategoryHeaderWith3ButtonsHolder(View itemView) {
        super(itemView);

        // Each lookup yields null if the inflated layout lacks that id, leaving the field null.
        textview = itemView.findViewById(R.id.textview);
        imagebutton_1 = itemView.findViewById(R.id.imagebutton_1);
        imagebutton_2 = itemView.findViewById(R.id.imagebutton_2);
    }
}
