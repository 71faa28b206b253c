package com.p97.gelsdk.widget.liststyle3.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.p97.gelsdk.R;

/**
 * The list style 3 description with styled image item holder.
 *
 */
public class ListStyle3DescriptionWithStyledImageItemHolder extends ListStyle3DescriptionItemHolder {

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
    public ListStyle3DescriptionWithStyledImageItemHolder(View view) {
        super(view);
        // This uses the same ids as the plain image holder, so both layouts must declare imageview
        // and imageViewText.
        this.imageview = (ImageView)view.findViewById(R.id.imageview);
        this.imageViewText = (TextView)view.findViewById(R.id.imageViewText);
    }
}
