/*
 * Connects a LoyaltyPagerAdapter's view fields to the views inside a given source view, and later
 * releases them. The constructor looks up eight views by resource id through Butter Knife's Utils
 * and stores each one on the target. unbind clears the same eight fields and may be called only
 * once.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.loyaltykrscard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p97.mfp.R;

public class LoyaltyPagerAdapter_ViewBinding implements Unbinder {
    private LoyaltyPagerAdapter target;

    public LoyaltyPagerAdapter_ViewBinding(LoyaltyPagerAdapter target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing from source or the view has another type, and
        // the quoted field name goes into that error message.
        target.cardNumber = Utils.findRequiredViewAsType(source, R.id.cardnumber_textview, "field 'cardNumber'", TextView.class);
        target.balance = Utils.findRequiredViewAsType(source, R.id.loyalty_balance_textview, "field 'balance'", TextView.class);
        target.barcode = Utils.findRequiredViewAsType(source, R.id.barcode_imageview, "field 'barcode'", ImageView.class);
        target.barcodeText = Utils.findRequiredViewAsType(source, R.id.barcode_textview, "field 'barcodeText'", TextView.class);
        target.background = Utils.findRequiredViewAsType(source, R.id.card_background_imageview, "field 'background'", ImageView.class);
        target.barcodeContainer = Utils.findRequiredViewAsType(source, R.id.barcode_container, "field 'barcodeContainer'", ConstraintLayout.class);
        target.balanceTitle = Utils.findRequiredViewAsType(source, R.id.loyalty_balance_title_textview, "field 'balanceTitle'", TextView.class);
        target.cardTitle = Utils.findRequiredViewAsType(source, R.id.card_title_textview, "field 'cardTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        LoyaltyPagerAdapter target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is dropped before the fields are cleared, so a second unbind call
        // hits the null check above and throws.
        this.target = null;

        target.cardNumber = null;
        target.balance = null;
        target.barcode = null;
        target.barcodeText = null;
        target.background = null;
        target.barcodeContainer = null;
        target.balanceTitle = null;
        target.cardTitle = null;
    }
}
