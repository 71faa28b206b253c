/*
 * Holder for a section header that finds the section TextView once, when built, so binding code
 * can set its text without searching the view tree each time.
 */
package com.p97.mfp._v4.ui.adapters.wallets.holder;

import android.view.View;
import android.widget.TextView;

import com.p97.mfp.R;
import com.p97.mfp.ui.adapters.holders.WalletCardHolder;

public class WalletCardHeaderHolder extends WalletCardHolder {

    public TextView section;

    public WalletCardHeaderHolder(View itemView) {
        super(itemView);
        section = itemView.findViewById(R.id.section);
    }

}
