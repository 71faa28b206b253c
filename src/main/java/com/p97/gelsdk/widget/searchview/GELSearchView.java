package com.p97.gelsdk.widget.searchview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SearchView;

/**
 * Search field whose suggestions are items of type T; subclasses supply the adapter that renders
 * them.
 */
public class GELSearchView<T> extends SearchView {

    public GELSearchView(Context context) {
        super(context);
    }

    public GELSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
