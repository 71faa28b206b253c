/*
 * Caches a toggle row's label, ToggleSwitch and an extra view for the adapter to bind.
 */
package com.p97.gelsdk.widget.liststyle1.liststyle1_1.adapter;

import android.view.View;
import android.widget.TextView;

import com.p97.gelsdk.R;
import com.p97.gelsdk.widget.toggleswitch.ToggleSwitch;

public class ListStyle11SwitchItemHolder extends ListStyle11BaseItemHolder {

    public TextView textview;
    public ToggleSwitch toggle_view;
    public View view;


    public ListStyle11SwitchItemHolder(View itemView) {
        super(itemView);

        textview = itemView.findViewById(R.id.textview);
        // The toggle is found under the imageview_arrow id, so the layout must place a
        // ToggleSwitch there.
        toggle_view = itemView.findViewById(R.id.imageview_arrow);
        view = itemView.findViewById(R.id.view);
    }
}
