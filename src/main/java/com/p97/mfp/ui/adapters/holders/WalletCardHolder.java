/*
 * Holds the child views of one wallet card row in a RecyclerView. The constructor looks them up
 * once by id, so the adapter can fill them on each bind without searching again. container is the
 * row root. WalletCardAddHolder extends this class and adds click handling on top of the same
 * lookups.
 */
package com.p97.mfp.ui.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.p97.mfp.R;

public class WalletCardHolder extends RecyclerView.ViewHolder {

    public View container;

    public TextView textview_maindisplaytext;

    public TextView textview_secondarydisplaytext;

    public TextView textview_chasepayineligibilityreason;

    public TextView textview_center_text;

    public ImageView imageview_arrow;

    public ImageView imageview_card_type;

    public ImageView imageview_card_type_long;

    public ImageView imageview_error;

    /**
     * Each lookup returns null when the inflated row layout lacks that id. Different row layouts
     * can therefore share this holder while omitting some views, and code that fills the row has
     * to expect null for any view its layout does not contain.
     */
    public WalletCardHolder(View itemView) {
        super(itemView);
        this.container = itemView;
        textview_maindisplaytext = (TextView) itemView.findViewById(R.id.textview_maindisplaytext);
        textview_secondarydisplaytext = (TextView) itemView.findViewById(R.id.textview_secondarydisplaytext);
        imageview_card_type = (ImageView) itemView.findViewById(R.id.imageview_card_type);
        textview_chasepayineligibilityreason = (TextView) itemView.findViewById(R.id.textview_chasepayineligibilityreason);
        textview_center_text = (TextView) itemView.findViewById(R.id.textview_center_text);
        imageview_error= (ImageView) itemView.findViewById(R.id.imageview_error);
        imageview_arrow = (ImageView) itemView.findViewById(R.id.imageview_arrow);
        imageview_card_type_long= (ImageView) itemView.findViewById(R.id.imageview_card_type_long);
    }
}
