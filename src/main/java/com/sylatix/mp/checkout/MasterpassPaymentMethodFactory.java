/*
 * Builds a Masterpass payment method from the Masterpass icon, decoded from the merchant
 * configuration's resources, a fixed id and name, and a masked account number.
 */
package com.sylatix.mp.checkout;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sylatix.mp.checkout.merchant.R;

final class MasterpassPaymentMethodFactory {
    static MasterpassPaymentMethod createPaymentMethod(String registrationId, String lastFour) {
        Bitmap logo = BitmapFactory.decodeResource(Analytics.getInstance().state.merchantConfiguration.getContext().getResources(),
                R.drawable.icon_masterpass);
        // Null gives an empty string; otherwise only the last four characters are kept, so
        // "12345678" becomes "***5678" and the value needs at least four characters.
        String maskedAccountNumber = (lastFour != null) ? "***" + lastFour.substring(lastFour.length() - 4, lastFour.length()) : "";
        return new MasterpassPaymentMethod(logo, "101", "Masterpass", registrationId, maskedAccountNumber);
    }
}
