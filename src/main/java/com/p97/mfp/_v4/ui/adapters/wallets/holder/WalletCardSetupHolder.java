/*
 * Sets the inherited container field to the whole item view and adds no other fields or behavior
 * beyond construction.
 */
package com.p97.mfp._v4.ui.adapters.wallets.holder;

import android.view.View;

import com.p97.mfp.ui.adapters.holders.WalletCardHolder;

public class WalletCardSetupHolder extends WalletCardHolder {

    public WalletCardSetupHolder(View itemView) {
        super(itemView);
        container = itemView;
    }

}
