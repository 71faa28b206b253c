/*
 * Shows a card preview with number, expiry date and CVV fields and moves between three input
 * stages: number, date and CVV. The stage methods set text sizes, visibility and highlight
 * backgrounds, and the firstStage flag they share decides which fields stay visible. Taps on each
 * field go to a listener. Going from number to date slides the number field left, and the date
 * stage activates when that slide ends; the reverse slide brings it back and reactivates the
 * number stage as it starts. The 17-character branches in both animators reread the card info
 * stored by setCardNumber.
 */
package com.p97.mfp._v4.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.p97.mfp.R;
import com.p97.mfp._data.local.model.MerchantCardInfo;
import com.p97.opensourcesdk.bussinessobject.PaymentCard;
import com.squareup.picasso.Picasso;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MerchantCardInfoView extends FrameLayout {

    /**
     * Tap callbacks for the number, date and CVV fields; the first fires only when the number
     * stage is not already active.
     */
    public interface OnChangeStageClickListener {
        void onFirstStageClicked();

        void onSecondStageClicked();

        void onThirdStageClicked();
    }

    private MerchantCardInfo merchantCardInfo;
    protected TextView tvCardNumber, tvCardDate, tvCardCvv, tvZip;
    /**
     * Boxes behind the fields whose backgrounds and visibility mark the highlighted stage.
     */
    protected View cardNumberIndicator, dateIndicator, cvvIndicator;

    /**
     * Rebuilt on every getter call; the fields hold the latest instance.
     */
    protected ObjectAnimator objectAnimator, objectAnimatorReverse;

    protected View firstStageView, secondStageView, thirdStageView;

    protected OnChangeStageClickListener listener;

    /**
     * Text sizes in dp for the active field and for the others.
     */
    protected int ACTIVE_SIZE = 20;
    protected int INACTIVE_SIZE = 15;
    /**
     * True while the number stage is active; it gates the first-stage tap and makes the inactive
     * methods hide the date and CVV fields.
     */
    protected boolean firstStage = true;
    /**
     * Length of both slide animations in milliseconds.
     */
    protected int DURATION = 500;

    protected ConstraintLayout containerState1;

    public MerchantCardInfoView(Context context) {
        super(context);
        init(null);
    }

    public MerchantCardInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MerchantCardInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Puts a space before every fourth character after the first, so "4111111111111111" becomes
     * "4111 1111 1111 1111".
     */
    protected String formatCardNumber(String cardNumber) {
        final StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < cardNumber.length(); i++) {
            if (i % 4 == 0 && i != 0)
                stringBuilder.append(" ");
            stringBuilder.append(cardNumber.charAt(i));
        }
        return stringBuilder.toString();
    }

    protected void init(AttributeSet attrs) {
        // The three stage views are the text views found here, which the TextView casts in the
        // stage methods depend on.
        inflate(getContext(), R.layout.merchant_card_info_view_1, this);
        cardNumberIndicator = findViewById(R.id.card_view_container_card_number);
        dateIndicator = findViewById(R.id.card_view_container_expiration);
        cvvIndicator = findViewById(R.id.card_view_container_cvv);
        tvCardNumber = findViewById(R.id.tvCardNumber);
        tvCardDate = findViewById(R.id.tvDate);
        tvCardCvv = findViewById(R.id.tvCardCvv);

        setFirstStage(tvCardNumber);
        setSecondStage(tvCardDate);
        setThirdStage(tvCardCvv);

        // Starts in the number stage, with date and CVV hidden and the number at full size.
        setFirstStageActive();
    }

    protected void setFirstStage(View view) {
        firstStageView = view;
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fires only when coming from another stage; the flag is set here as well, so
                // repeated taps do nothing until a stage method clears it.
                if (listener != null && !firstStage) {
                    listener.onFirstStageClicked();
                    firstStage = true;
                }
            }
        });
    }

    protected float getDpValue() {
        // Returns the leftward slide distance in dp; the 17-character case slides 10dp less.
        if (tvCardNumber.getText().length() == 17 /*17 is length when it is an AMEX card cause of the two spaces contains*/) {
            return -130f;
        }
        return -140f;
    }

    protected void setSecondStage(View view) {
        secondStageView = view;
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSecondStageClicked();
                }
            }
        });
    }

    protected void setThirdStage(View view) {
        thirdStageView = view;
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onThirdStageClicked();
                }
            }
        });
    }

    public void setOnChangeStageClickListener(OnChangeStageClickListener listener) {
        this.listener = listener;
    }

    public void setCardNumber(MerchantCardInfo merchantCardInfo) {
        this.merchantCardInfo = merchantCardInfo;

        ImageView ivCardType = findViewById(R.id.ivCardType);

        // With a card type, its image is loaded and its format regex groups the number; without
        // one, the icon is hidden and the raw number shown.
        PaymentCard paymentCard = merchantCardInfo.getPaymentType();
        if (paymentCard != null) {
            ivCardType.setVisibility(View.VISIBLE);
            // Loads img when present, otherwise imageUrl.
            Picasso.with(getContext()).load(paymentCard.img != null ? paymentCard.img : paymentCard.imageUrl).into(ivCardType);
            tvCardNumber.setText(formatText(merchantCardInfo.getCardNumber(), paymentCard.format));
        } else {
            ivCardType.setVisibility(View.GONE);
            tvCardNumber.setText(merchantCardInfo.getCardNumber());
        }
    }

    private void setCardNumberForAmex() {
        String cardNumber = merchantCardInfo.getCardNumber();
        // Splits up to 15 digits into groups of up to 5, 6 and 4, so "123451234561234" becomes
        // "12345 123456 1234".
        String format = "(\\d{1,5})(\\d{1,6})?(\\d{1,4})?";
        tvCardNumber.setText(formatText(cardNumber, format));
    }

    protected String formatText(String text, String format) {
        final Pattern pattern = Pattern.compile(format);
        final Matcher matcher = pattern.matcher(text);
        final StringBuilder stringBuilder = new StringBuilder();
        // Stays empty, and is returned empty, when nothing matches.
        String textFormatted = "";
        boolean shouldAppendSpace = false;
        int groupCount = matcher.groupCount();

        // The first non-empty group starts the result and each later one follows a space. With the
        // 5-6-4 format and "1234567", group one is "12345", group two "67" and group three
        // unmatched, giving "12345 67"; groups from any further matches are appended the same way.
        while (matcher.find()) {
            for (int i = 1; i <= groupCount; i++) {
                String mGroup = matcher.group(i);
                // Unmatched optional groups come back null and are skipped, like empty ones.
                if (!TextUtils.isEmpty(mGroup)) {
                    if (!shouldAppendSpace) {
                        stringBuilder.append(mGroup);
                        textFormatted = stringBuilder.toString();
                        shouldAppendSpace = true;
                    } else {
                        stringBuilder.append(textFormatted);
                        stringBuilder.append(" ");
                        stringBuilder.append(mGroup);
                        textFormatted = stringBuilder.toString();
                    }
                    // Cleared so the next group builds on textFormatted instead of doubling the
                    // builder's contents.
                    stringBuilder.setLength(0);
                }
            }
        }
        return textFormatted;
    }

    protected void showCardNumberOnCard() {
        // Number box gets the white background, the date box the normal one, and the CVV box is
        // hidden.
        cardNumberIndicator.setBackground(getResources().getDrawable(R.drawable._v4_white_card_bg));
        dateIndicator.setBackground(getResources().getDrawable(R.drawable._v4_card_bg));
        cvvIndicator.setVisibility(View.INVISIBLE);
    }

    protected void showDateOnCard() {
        ((TextView) secondStageView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ACTIVE_SIZE);
        cardNumberIndicator.setBackground(getResources().getDrawable(R.drawable._v4_card_bg));
        dateIndicator.setBackground(getResources().getDrawable(R.drawable._v4_white_card_bg));
        cvvIndicator.setVisibility(View.INVISIBLE);
    }

    protected void showCvvOnCard() {
        // Both other boxes lose their backgrounds, so only the CVV box is highlighted.
        cardNumberIndicator.setBackground(null);
        dateIndicator.setBackground(null);
        cvvIndicator.setVisibility(View.VISIBLE);
        cvvIndicator.setBackground(getResources().getDrawable(R.drawable._v4_white_card_bg));
    }

    /**
     * The CVV field shrinks first; the number field then slides back, and its start listener
     * reactivates the number stage.
     */
    public void showInputCardNumber() {
        setThirdStageInactive();
        getObjectAnimatorReverse().start();
    }

    /**
     * false slides the number field left and activates the date stage when the slide ends; true
     * activates the date stage at once without moving anything.
     */
    public void showInputDateState(boolean shouldSet) {
        if (!shouldSet) {
            setFirstStageInactive();
            getObjectAnimator().start();
        } else
            setSecondStageActive();
    }

    public void showInputCvvState() {
        setThirdStageActive();
        showCvvOnCard();
        firstStage = false;
    }

    protected void setFirstStageActive() {
        // Set before the inactive calls, since setSecondStageInactive and setThirdStageInactive
        // read it to hide their fields.
        firstStage = true;
        showCardNumberOnCard();
        setSecondStageInactive();
        setThirdStageInactive();
        ((TextView) firstStageView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ACTIVE_SIZE);
    }

    protected void setFirstStageInactive() {
        firstStage = false;
        ((TextView) firstStageView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, INACTIVE_SIZE);
    }

    protected void setSecondStageActive() {
        showDateOnCard();
        secondStageView.setVisibility(View.VISIBLE);
        // This clears firstStage before setThirdStageInactive runs, so a CVV that already has text
        // stays visible.
        setFirstStageInactive();
        setThirdStageInactive();
        ((TextView) secondStageView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ACTIVE_SIZE);
    }

    protected void setSecondStageInactive() {
        // The date field is hidden only during the number stage; otherwise it just shrinks.
        if (firstStage)
            secondStageView.setVisibility(View.INVISIBLE);
        ((TextView) secondStageView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, INACTIVE_SIZE);
    }

    protected void setThirdStageActive() {
        showCvvOnCard();
        setFirstStageInactive();
        setSecondStageInactive();
        thirdStageView.setVisibility(View.VISIBLE);
        ((TextView) thirdStageView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ACTIVE_SIZE);
    }

    protected void setThirdStageInactive() {
        ((TextView) thirdStageView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, INACTIVE_SIZE);
        boolean thirdStageViewHasText = !TextUtils.isEmpty(((TextView) thirdStageView).getText());

        // For example, stepping back from CVV to date keeps an entered CVV visible, while
        // returning to the number stage hides it.
        thirdStageView.setVisibility(thirdStageViewHasText && !firstStage ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCardDate(String cardDate) {
        tvCardDate.setText(formatCardDate(cardDate));
    }

    /**
     * Puts a slash before the third character, so "1225" becomes "12/25"; input shorter than three
     * characters gets no slash.
     */
    protected String formatCardDate(String cardDate) {
        final StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < cardDate.length(); i++) {
            if (i == 2)
                stringBuilder.append("/");
            stringBuilder.append(cardDate.charAt(i));
        }
        return stringBuilder.toString();
    }

    public void setCvv(String cvv) {
        tvCardCvv.setText(cvv);
    }

    protected ObjectAnimator getObjectAnimator() {
        final float kDp = getDpValue();
        // dp are turned into pixels with the screen density; at density 3.0 a -140dp slide is -420
        // pixels.
        final float abTextViewWidth = kDp * getContext().getResources().getDisplayMetrics().density;
        // A new animator with a new listener is built on each call, so listeners never pile up on
        // one instance.
        objectAnimator = ObjectAnimator.ofFloat(firstStageView, "translationX", abTextViewWidth);
        objectAnimator.setDuration(DURATION);
        objectAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Rewrites the number with the fixed 5-6-4 grouping from the stored card info as
                // the slide begins.
                if (tvCardNumber.getText().length() == 17) {
                    setCardNumberForAmex();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The CVV field is resized first; setSecondStageActive then shrinks the number and
                // shows the date at full size.
                setThirdStageInactive();
                setSecondStageActive();
                // Focus moves to the date field once its stage is active.
                secondStageView.requestFocus();
            }
        });
        return objectAnimator;
    }

    protected ObjectAnimator getObjectAnimatorReverse() {
        // Animates from the field's current offset back to zero.
        objectAnimatorReverse = ObjectAnimator.ofFloat(firstStageView, "translationX", 0f);
        objectAnimatorReverse.setDuration(DURATION);
        objectAnimatorReverse.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (tvCardNumber.getText().length() == 17) {
                    // Restores the card-type formatting from the stored card info before the
                    // number stage returns.
                    setCardNumber(merchantCardInfo);
                }
                // Runs at the start rather than the end, so sizes and visibility switch while the
                // field is still sliding back.
                setFirstStageActive();
            }
        });
        return objectAnimatorReverse;
    }
}
