package com.p97.gelsdk.widget.liststyle3.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.p97.gelsdk.R;

/**
 * The list style 3 description with image item holder.
 *
 */
public class ListStyle3DescriptionWithImageItemHolder  extends ListStyle3DescriptionItemHolder {

    /**
     * ImageView for the image.
     */
    public ImageView imageview;

    /**
     * TextView for the text placed over the image.
     */
    public TextView imageViewText;

    /**
     * Constructor.
     * @param view view containing the list item. Should be an instance of description with image view
     */
    public ListStyle3DescriptionWithImageItemHolder(View view) {
        super(view);
        // The image view and the image text view are looked up by id. Each one is null if the
        // layout lacks that id.
        this.imageview = (ImageView)view.findViewById(R.id.imageview);
        this.imageViewText = (TextView)view.findViewById(R.id.imageViewText);
    }
}
