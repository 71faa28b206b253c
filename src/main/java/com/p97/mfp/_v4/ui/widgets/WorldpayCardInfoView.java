/*
 * Runs a card-entry widget whose second step is either a username field (mode ACTIVATED) or the
 * date field carrying an activation code (mode UNACTIVATED). A forward slide activates the second
 * stage and, in ACTIVATED mode, shows the keyboard 250 ms later. The stage overrides act only in
 * ACTIVATED mode: they shorten the username when dimmed and write back the stored name when active
 * again. truncatingUsername keeps the listener from being told about the shortening.
 */
package com.p97.mfp._v4.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.utils.AndroidUtils;

public class WorldpayCardInfoView extends MerchantCardInfoView {

    private EditText etUsername;
    /**
     * Full username kept while the field shows a shortened form.
     */
    private String username;
    /**
     * True only around the shortening setText, so the text watcher skips that change.
     */
    private boolean truncatingUsername;

    /**
     * Null until showInputUserName or showInputActivationCode runs; while null, the stage
     * overrides use the inherited behaviour.
     */
    private Mode mode;

    public WorldpayCardInfoView(Context context) {
        super(context);
    }

    public WorldpayCardInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorldpayCardInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);

        etUsername = findViewById(R.id.etUserName);
        etUsername.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a non-empty username field moves the caret to the end.
                if (!TextUtils.isEmpty(etUsername.getText().toString())) {
                    etUsername.setSelection(etUsername.getText().length());
                }
            }
        });

    }

    public void showInputCardNumberAndHideKeyboard() {
        // The keyboard is hidden first, and card-number input is posted to start 250 ms later.
        AndroidUtils.hideSoftKeyboard((Activity) getContext());

        tvCardNumber.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputCardNumber();
            }
        }, 250);
    }

    public void showInputUserName(boolean animate) {
        showInputUserName(animate, null);
    }

    /**
     * A non-null card number is formatted onto the card first. The username field then becomes the
     * second stage and the date field leaves the layout.
     */
    public void showInputUserName(boolean animate, String cardNumber) {
        if (cardNumber != null) {
            setCardNumber(cardNumber);
        }
        setSecondStage(etUsername);
        mode = Mode.ACTIVATED;
        tvCardDate.setVisibility(GONE);
        showInputDateState(animate);
    }


    @Override
    protected ObjectAnimator getObjectAnimator() {
        // Pixels equal the dp value times the density, so 100 dp at 2.0 gives 200 px; a new
        // animator is stored on each call.
        float CARD_MOVING_VALUE = getDpValue() * getContext().getResources().getDisplayMetrics().density;
        objectAnimator = ObjectAnimator
                .ofFloat(firstStageView, "translationX", CARD_MOVING_VALUE)
                .setDuration(DURATION);

        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setThirdStageInactive();
                setSecondStageActive();

                tvCardDate.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Mode is checked when the delayed task runs, so a switch to UNACTIVATED
                        // within 250 ms keeps the keyboard closed.
                        if (mode == Mode.ACTIVATED) {
                            AndroidUtils.showSoftKeyboard();
                        }
                    }
                }, 250);
            }
        });

        return objectAnimator;
    }

    @Override
    protected ObjectAnimator getObjectAnimatorReverse() {
        objectAnimatorReverse = ObjectAnimator
                .ofFloat(firstStageView, "translationX", 0)
                .setDuration(DURATION);

        objectAnimatorReverse.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The first stage becomes active as the slide back to 0 begins.
                setFirstStageActive();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        return objectAnimatorReverse;
    }

    /**
     * Removes the username field, gives the date field the activation-code hint, and makes it the
     * second stage without animation.
     */
    public void showInputActivationCode() {
        mode = Mode.UNACTIVATED;
        etUsername.setVisibility(GONE);
        tvCardDate.setHint(Application.getLocalizedString("v4_loyalty_krs_activation_code_hint"));
        setSecondStage(tvCardDate);
        showInputDateState(false);
    }

    public void showInputPin() {
        showInputCvvState();
    }

    @Override
    public void showInputCvvState() {
        // The keyboard is hidden before the inherited CVV transition.
        AndroidUtils.hideSoftKeyboard((Activity) getContext());
        super.showInputCvvState();
    }

    public void setValidationCode(String validationCode) {
        tvCardDate.setText(validationCode);
    }

    public void setCardNumber(String cardNumber) {
        tvCardNumber.setText(formatCardNumber(cardNumber));
    }

    public void setPin(String cardPin) {
        tvCardCvv.setText(cardPin);
    }

    /**
     * Receives only username text changes; there is no focus callback.
     */
    public interface OnUserNameListener {
        void userNameChanged(final String userName);
    }

    public void setUserNameListener(final OnUserNameListener listener) {
        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The caret is moved to the end after every change, including programmatic ones.
                etUsername.setSelection(etUsername.getText().length());
                if (listener != null && !truncatingUsername) {
                    listener.userNameChanged(editable.toString());
                }
            }
        });
    }

    @Override
    protected void setSecondStageInactive() {
        if (mode == Mode.ACTIVATED) {
            // The second stage is hidden only while firstStage is set.
            if (firstStage) {
                secondStageView.setVisibility(INVISIBLE);
            }
            etUsername.setTextSize(TypedValue.COMPLEX_UNIT_DIP, INACTIVE_SIZE);

            // Text containing "..." is treated as already shortened, so the stored name is kept;
            // any other text replaces it.
            if(username == null || !etUsername.getText().toString().contains("...")) {
                username = etUsername.getText().toString();
            }

            // 12 or more characters become the first 9 plus "...": "abcdefghijklmn" shows as
            // "abcdefghi...".
            if (username.length() >= 12) {
                String newUsername = username.substring(0, 9) + "...";
                truncatingUsername = true;
                etUsername.setText(newUsername);
                truncatingUsername = false;
            }
        } else {
            super.setSecondStageInactive();
        }
    }

    @Override
    protected void setSecondStageActive() {
        if (mode == Mode.ACTIVATED) {
            setFirstStageInactive();
            setThirdStageInactive();
            showDateOnCard();
            secondStageView.setVisibility(VISIBLE);
            etUsername.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ACTIVE_SIZE);
            // Any non-empty stored name is written back on activation, whether or not the field
            // was shortened. This setText is not wrapped in truncatingUsername, so the listener
            // receives it.
            if (!TextUtils.isEmpty(username)) {
                etUsername.setText(username);
            }
            secondStageView.requestFocus();

        } else {
            super.setSecondStageActive();
        }
    }

    public enum Mode {
        ACTIVATED,
        UNACTIVATED
    }

    public Mode getMode() {
        return mode;
    }

    public EditText getEtUsername() {
        return etUsername;
    }

}
