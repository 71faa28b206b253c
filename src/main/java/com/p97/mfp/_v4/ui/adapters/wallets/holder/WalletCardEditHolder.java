/*
 * Wallet card holder that stores the whole item view as the inherited container and looks up the
 * delete icon once, at construction, so binding code can reach it without repeated searches.
 */
package com.p97.mfp._v4.ui.adapters.wallets.holder;

import android.view.View;
import android.widget.ImageView;

import com.p97.mfp.R;
import com.p97.mfp.ui.adapters.holders.WalletCardHolder;

public class WalletCardEditHolder extends WalletCardHolder {

    public ImageView imageview_delete;

    public WalletCardEditHolder(View itemView) {
        super(itemView);
        container = itemView;
        imageview_delete = (ImageView) itemView.findViewById(R.id.imageview_delete);
    }

}
