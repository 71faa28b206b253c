package com.obrito.plugin;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Rows of a single-choice dialog list, one per label.
 */
public class ChoiceAdapter extends ArrayAdapter<String> {

    public ChoiceAdapter(Context context, String[] labels) {
        super(context, android.R.layout.simple_list_item_single_choice, labels);
    }
}
