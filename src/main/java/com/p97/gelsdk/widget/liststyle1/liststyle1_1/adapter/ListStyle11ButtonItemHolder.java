/*
 * Holds one row and exposes its btn_logout view as a TextView for binding.
 */
package com.p97.gelsdk.widget.liststyle1.liststyle1_1.adapter;

import android.view.View;
import android.widget.TextView;

import com.p97.gelsdk.R;

public class ListStyle11ButtonItemHolder extends ListStyle11BaseItemHolder {

    public TextView tvButtonLogout;

    public ListStyle11ButtonItemHolder(View itemView) {
        super(itemView);

        // The implicit cast means btn_logout must be a TextView or subclass in the layout.
        tvButtonLogout = itemView.findViewById(R.id.btn_logout);
    }
}
