package com.sylatix.mp.checkout;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.sylatix.mp.checkout.merchant.R;

/**
 * The wallet's checkout button for merchant screens: shows the wallet logo and starts checkout
 * through its ClickListener when tapped.
 */
public final class MasterpassButton extends ImageButton {

    interface ClickListener {
        void onClick();
    }

    MasterpassButton(Context context, final ClickListener listener) {
        super(context);
        setImageResource(R.drawable.icon_masterpass);
        setContentDescription("Masterpass");
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }
}
