/*
 * Caches the views of a card row: name and number text plus arrow and icon images. The blue text
 * holders subclass it and share these lookups, so their layouts must carry the same four ids.
 */
package com.p97.gelsdk.widget.liststyle1.liststyle1_1.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.p97.gelsdk.R;

public class ListStyle11CreditCardItemHolder extends ListStyle11BaseItemHolder {

    public TextView textview_card_name;
    public TextView textview_card_number;
    public ImageView imageview_arrow;
    public ImageView imageview_icon;

    public ListStyle11CreditCardItemHolder(View itemView) {
        super(itemView);
        
        textview_card_name = itemView.findViewById(R.id.textview_card_name);
        textview_card_number = itemView.findViewById(R.id.textview_card_number);
        imageview_arrow = itemView.findViewById(R.id.imageview_arrow);
        imageview_icon = itemView.findViewById(R.id.imageview_icon);
    }
}
