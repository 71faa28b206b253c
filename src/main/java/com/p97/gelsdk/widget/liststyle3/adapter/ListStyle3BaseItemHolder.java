package com.p97.gelsdk.widget.liststyle3.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base class for list style 3 item holder (for the RecyclerView).
 *
 */
public abstract class ListStyle3BaseItemHolder extends RecyclerView.ViewHolder {

    /**
     * Constructor.
     * @param itemView item view.
     */
    public ListStyle3BaseItemHolder(View itemView) {
        // Subclasses look up their child views once, when the holder is built, so that binding can
        // reuse them.
        super(itemView);
    }
}
