/*
 * Row holder that reuses the credit card holder's view lookups unchanged, adding no fields or
 * behavior.
 */
package com.p97.gelsdk.widget.liststyle1.liststyle1_1.adapter;

import android.view.View;

// same as credit card
public class ListStyle11BlueLightTextItemHolder extends ListStyle11CreditCardItemHolder {

    public ListStyle11BlueLightTextItemHolder(View itemView) {
        super(itemView);
    }
}
