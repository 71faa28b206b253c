/*
 * Row holder for an "add card" entry in a wallet list. It reports a click on the whole row to a
 * ClickDelegate and passes itself, so the delegate can read the row's position or views.
 */
package com.p97.mfp.ui.adapters.holders;

import android.view.View;

public class WalletCardAddHolder extends WalletCardHolder implements View.OnClickListener {


    public interface ClickDelegate {
        void didViewClick(WalletCardAddHolder holder);
    }

    public ClickDelegate delegate;

    public WalletCardAddHolder(View itemView, final ClickDelegate delegate) {
        super(itemView);
        this.delegate = delegate;

        // container is itemView, so the setOnClickListener call below replaces the anonymous
        // listener set just before it; clicks end up in onClick.
        this.container = itemView;
        this.container.setClickable(true);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.didViewClick(WalletCardAddHolder.this);
            }
        });
        this.container.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        delegate.didViewClick(this);
    }
}
