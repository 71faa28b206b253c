package com.p97.gelsdk.widget.liststyle3.adapter;

import android.view.View;

/**
 * A divider has no bound data, so this holder only wraps the view.
 */
public class ListStyle3DividerHolder extends ListStyle3BaseItemHolder {
    /**
     * Constructor;
     * @param view view containing the divider.
     */
    public ListStyle3DividerHolder(View view) {
        super(view);
    }
}
