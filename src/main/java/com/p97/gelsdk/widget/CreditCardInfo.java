/*
 * Composite card view: construction inflates a fixed layout into this FrameLayout and caches its
 * child views, and after that each setter writes one formatted value into one child. Every
 * constructor reaches init before any setter can run. The number, name, balance and logo views
 * stay public, so callers can also change them directly. The card background is recolored in place
 * through the container's existing drawable.
 */
package com.p97.gelsdk.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.p97.gelsdk.R;
import com.squareup.picasso.Picasso;

import java.util.Locale;

/**
 * Basic implementation of credit card info layout,
 * that displays credit card's balance, last four digits, logo and name.
 */
public class CreditCardInfo extends FrameLayout {

    /**
     * Inner view whose background drawable is recolored by setCardBackgroundColor; the layout must
     * give it a background, since a missing one would fail at mutate.
     */
    private View container;

    public TextView tvCardNumber;
    public TextView tvCreditCardName;
    public TextView tvBalance;
    public TextView tvBalanceTitle;
    public ImageView ivLogo;

    public CreditCardInfo(@NonNull Context context) {
        super(context);
        init(null);
    }

    public CreditCardInfo(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CreditCardInfo(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Inflates the layout and obtains child views
     * @param attrs XML attributes
     */
    private void init(@Nullable AttributeSet attrs) {
        // Inflating with this as root attaches the layout's views as children, so the lookups
        // below search inside this view.
        inflate(getContext(), R.layout.layout_credit_card_info, this);

        tvCardNumber = findViewById(R.id.tvCardNumber);
        tvCreditCardName = findViewById(R.id.tvCreditCardName);
        tvBalance = findViewById(R.id.tvBalance);
        tvBalanceTitle = findViewById(R.id.tvBalanceTitle);
        ivLogo = findViewById(R.id.ivLogo);
        container = findViewById(R.id.container);
    }

    public void setCardNumber(@Nullable String cardNumber) {
        String lastFourDigits = "";
        if (!TextUtils.isEmpty(cardNumber)) {
            // Keeps only the last four characters, so "4111111111111111" shows as four bullets,
            // two spaces and "1111"; shorter input such as "12" is kept whole, and null or empty
            // input leaves only the bullets.
            lastFourDigits = cardNumber.length() >= 4
                    ? cardNumber.substring(cardNumber.length() - 4)
                    : cardNumber;
        }
        tvCardNumber.setText(String.format("\u2022\u2022\u2022\u2022  %s", lastFourDigits));
    }

    /**
     * Method that sets raw card number
     * @param cardNumber card number
     */
    public void setFullCardNumber(@Nullable String cardNumber) {
        tvCardNumber.setText(cardNumber);
    }

    public void setCardName(@Nullable String cardName) {
        tvCreditCardName.setText(cardName);
    }

    public void setCardLogo(@Nullable String imgUrl) {
        Picasso.with(getContext()).load(imgUrl).into(ivLogo);
    }

    public void setCardBalance(float balance) {
        // Positive balances get three decimals in US format, e.g. 12.5 becomes "12.500 PTS"; zero
        // and negative values both show "0 PTS".
        String cardBalance = balance > 0 ? String.format(Locale.US, "%.3f", balance) : "0";
        tvBalance.setText(cardBalance.concat(" PTS"));
    }

    /**
     * Method that sets background color of credit card layout.
     * @param color color of background
     */
    public void setCardBackgroundColor(@ColorInt int color) {
        final Drawable background = container.getBackground();

        // Mutating first keeps the color change on this view's drawable rather than on state it
        // may share with other views using the same resource; only the three drawable types below
        // are recolored, and any other background is left unchanged.
        background.mutate();
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable)background).getPaint().setColor(color);
            return;
        }
        if (background instanceof GradientDrawable) {
            ((GradientDrawable)background).setColor(color);
            return;
        }
        if (background instanceof ColorDrawable) {
            ((ColorDrawable)background).setColor(color);
        }
    }

    /**
     * Method that sets background color of credit card layout.
     * @param colorRes color resource of background
     */
    public void setCardBackgroundColorRes(@ColorRes int colorRes) {
        setCardBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }
}
