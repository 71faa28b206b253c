package com.sylatix.mp.checkout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.sylatix.mp.checkout.merchant.R;

/**
 * The wallet's checkout button for merchant screens: shows the wallet's name on its colour and
 * starts checkout through its ClickListener when tapped.
 */
public final class MasterpassButton extends Button {

    interface ClickListener {
        void onClick();
    }

    MasterpassButton(Context context, final ClickListener listener) {
        super(context);
        setBackgroundResource(R.drawable.icon_masterpass);
        setTextColor(Color.BLACK);
        setText(StringResolver.getInstance().getString(R.string.masterpass_button));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }
}
