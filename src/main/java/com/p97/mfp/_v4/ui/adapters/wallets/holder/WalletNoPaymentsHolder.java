/*
 * Stores the whole item view as the inherited container and adds no other fields or behavior
 * beyond construction.
 */
package com.p97.mfp._v4.ui.adapters.wallets.holder;

import android.view.View;

import com.p97.mfp.ui.adapters.holders.WalletCardHolder;

public class WalletNoPaymentsHolder extends WalletCardHolder {

    public WalletNoPaymentsHolder(View itemView) {
        super(itemView);
        container = itemView;
    }

}
