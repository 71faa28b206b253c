/*
 * Passes the item view to the WalletCardHolder constructor and adds no fields or behavior of its
 * own.
 */
package com.p97.mfp._v4.ui.adapters.wallets.holder;

import android.view.View;

import com.p97.mfp.ui.adapters.holders.WalletCardHolder;

public class WalletCardAddHolder extends WalletCardHolder {


    public WalletCardAddHolder(View itemView) {
        super(itemView);

    }

}
