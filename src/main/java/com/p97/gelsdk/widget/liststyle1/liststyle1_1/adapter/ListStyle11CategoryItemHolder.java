/*
 * Caches the views of a category row: main and secondary text plus arrow and error images, looked
 * up once at construction so binding avoids repeated findViewById calls.
 */
package com.p97.gelsdk.widget.liststyle1.liststyle1_1.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.p97.gelsdk.R;

public class ListStyle11CategoryItemHolder extends ListStyle11BaseItemHolder {

    public TextView textview;
    public TextView secondary_textview;
    public ImageView imageview_arrow;
    public ImageView imageview_error;

    public ListStyle11CategoryItemHolder(View itemView) {
        super(itemView);

        // All four ids must exist in the row layout; a missing id leaves its field null.
        textview = itemView.findViewById(R.id.textview);
        secondary_textview = itemView.findViewById(R.id.secondary_textview);
        imageview_arrow = itemView.findViewById(R.id.imageview_arrow);
        imageview_error = itemView.findViewById(R.id.imageview_error);
    }
}
