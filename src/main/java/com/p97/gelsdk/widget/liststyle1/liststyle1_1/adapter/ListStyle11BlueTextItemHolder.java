/*
 * Row holder identical to the credit card holder, inheriting all its view lookups without changes.
 */
package com.p97.gelsdk.widget.liststyle1.liststyle1_1.adapter;

import android.view.View;

// same as credit card
public class ListStyle11BlueTextItemHolder extends ListStyle11CreditCardItemHolder {

    public ListStyle11BlueTextItemHolder(View itemView) {
        super(itemView);
    }
}
