/*
 * Abstract ViewHolder base that the row holders here extend; it only passes the row view upward.
 */
package com.p97.gelsdk.widget.liststyle1.liststyle1_1.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

abstract public class ListStyle11BaseItemHolder extends RecyclerView.ViewHolder {

    public ListStyle11BaseItemHolder(View itemView) {
        super(itemView);
    }
}
