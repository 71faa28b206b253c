/*
 * Holds references to the views of one loyalty card row in a RecyclerView, so binding code can
 * reach them without repeated lookups. The constructor keeps the row root as container and looks
 * up four child views by id. imageview_edit, imageview_card_type and imageview_card_background are
 * not assigned here, so they are null after construction.
 */
package com.p97.mfp.ui.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.p97.mfp.R;

public class LoyaltyCardHolder extends RecyclerView.ViewHolder {

    public View container;

    public TextView textview_maindisplaytext;

    public TextView textview_secondarydisplaytext;

    public TextView textview_add_card;

    public ImageView imageview_delete;

    public ImageView imageview_edit;

    public ImageView imageview_card_type;

    public ImageView imageview_card_background;

    public LoyaltyCardHolder(View itemView) {
        super(itemView);
        this.container = itemView;
        // findViewById returns null when the row layout has no view with that id, so a layout
        // missing one of these views leaves the field null instead of failing here.
        textview_maindisplaytext = (TextView) itemView.findViewById(R.id.textview_maindisplaytext);
        textview_secondarydisplaytext = (TextView) itemView.findViewById(R.id.textview_secondarydisplaytext);
        textview_add_card = (TextView) itemView.findViewById(R.id.textview_add_card);
        imageview_delete = (ImageView) itemView.findViewById(R.id.imageview_delete);
    }
}
