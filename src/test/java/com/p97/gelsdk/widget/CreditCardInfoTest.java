/*
 * Checks the loyalty card face's setters: a masked card number, the card name, a points balance
 * and the background colour. The text views are read directly, since the test shares the widget's
 * package.
 */
package com.p97.gelsdk.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.appcompat.app.AppCompatActivity;

import com.p97.gelsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The loyalty card face. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreditCardInfoTest {

    @Test
    public void showsMaskedNumberNameBalanceAndColour() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CreditCardInfo card = new CreditCardInfo(activity);

        card.setCardNumber("6006491234567890");
        // The number shows four bullets, two spaces and its last four digits: "6006491234567890"
        // gives "7890".
        assertEquals("\u2022\u2022\u2022\u2022  7890", card.tvCardNumber.getText().toString());
        card.setCardNumber("12");
        // A number shorter than four digits is shown whole after the bullets, so "12" stays "12".
        assertEquals("\u2022\u2022\u2022\u2022  12", card.tvCardNumber.getText().toString());

        card.setCardName("Rewards");
        assertEquals("Rewards", card.tvCreditCardName.getText().toString());

        card.setCardBalance(12.5f);
        // The balance is shown with three decimals, so 12.5 shows as "12.500".
        assertEquals("12.500 PTS", card.tvBalance.getText().toString());
        card.setCardBalance(-3f);
        // A negative balance shows as "0 PTS", with no decimals, rather than as a negative amount.
        assertEquals("0 PTS", card.tvBalance.getText().toString());

        card.setCardBackgroundColor(Color.MAGENTA);
        GradientDrawable background = (GradientDrawable) card.findViewById(R.id.container).getBackground();
        // The colour is applied to the container's GradientDrawable, which reads back as a
        // one-colour ColorStateList.
        assertEquals(ColorStateList.valueOf(Color.MAGENTA), background.getColor());
    }
}
