/*
 * Runs a card-entry widget whose second step is either a username field or an activation-code
 * field, chosen by mode. showInputUserName sets mode ACTIVATED and makes the username the second
 * stage; showInputActivationCode sets mode UNACTIVATED and uses the date field instead. The stage
 * overrides act only in ACTIVATED mode: they shorten the username when its stage is dimmed and
 * restore it when the stage is active again, and the truncating flag keeps the listener from
 * seeing the shortened text. setUpCombinedView switches the indicator and third-stage overrides to
 * a layout where the third stage stays visible beside the username.
 */
package com.p97.mfp._v4.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.utils.AndroidUtils;

public class RewardsCardInfoView extends MerchantCardInfoView {
    /**
     * Set true only by setUpCombinedView; the stage and indicator overrides read it to choose the
     * combined branch over the inherited one.
     */
    public boolean isCombinedView = false;
    private EditText etUsername;
    /**
     * Full username kept while the field shows a shortened form; it is refreshed from the field
     * only when the field text has no "...".
     */
    private String username;
    /**
     * True only around the setText calls that shorten the name, so the text watcher skips
     * reporting them.
     */
    private boolean truncating;
    /**
     * Null until showInputUserName or showInputActivationCode runs; while null, the stage
     * overrides fall through to the inherited behaviour.
     */
    private Mode mode;

    private int CARD_NUMBER_MAX_LENGTH;

    public RewardsCardInfoView(Context context) {
        super(context);
    }

    public RewardsCardInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardsCardInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        // The CVV field starts hidden and carries the localized PIN hint, because showInputPin
        // reuses the CVV step.
        tvCardCvv.setVisibility(GONE);
        tvCardCvv.setHint(Application.getLocalizedString("v4_loyalty_krs_pin_hint"));

        etUsername = findViewById(R.id.etUserName);
        etUsername.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a non-empty username field moves the caret to the end of its text.
                if (!TextUtils.isEmpty(etUsername.getText().toString())) {
                    etUsername.setSelection(etUsername.getText().length());
                }
            }
        });

        // Makes the username field the second stage from the start; mode is still null here, so
        // the overrides change nothing until a show method picks a mode.
        setSecondStage(etUsername);
    }

    public void showInputCardNumberAndHideKeyboard() {
        // The keyboard is hidden first, and the switch to card-number input is posted to run 250
        // ms after that request.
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
     * second stage, the date field leaves the layout, and the inherited date-state transition
     * runs, animated or not.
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
        // Slide distance in pixels is the dp value times the screen density, so 100 dp at density
        // 2.0 gives 200 px.
        float CARD_MOVING_VALUE = getDpValue() * getContext().getResources().getDisplayMetrics().density;
        // A new animator is built on each call and stored in the inherited field, so listeners
        // from earlier calls are not carried over.
        objectAnimator = ObjectAnimator
                .ofFloat(firstStageView, "translationX", CARD_MOVING_VALUE)
                .setDuration(DURATION);

        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The third stage is dimmed before the second is activated, so only the username
                // stage is shown as active.
                setThirdStageInactive();
                setSecondStageActive();

                tvCardDate.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Mode is read when the delayed task runs, so switching to UNACTIVATED
                        // within those 250 ms keeps the keyboard closed.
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
                // The first stage becomes active as the slide back to 0 starts, not when it ends.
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
     * Switches to activation-code entry: the username field is removed, and the date field gets
     * the activation-code hint and becomes the second stage, shown without animation.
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
        // The keyboard is hidden before the inherited CVV transition runs.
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


    @Override
    protected void setSecondStageInactive() {
        // Only ACTIVATED mode dims and shortens the username; UNACTIVATED and null use the
        // inherited behaviour.
        if (mode == Mode.ACTIVATED) {
            // The second stage is hidden only while firstStage is set; otherwise it stays visible
            // at the inactive size.
            if (firstStage) {
                secondStageView.setVisibility(INVISIBLE);
            }
            etUsername.setTextSize(TypedValue.COMPLEX_UNIT_DIP, INACTIVE_SIZE);

            // Text containing "..." is treated as already shortened, so the stored full name is
            // kept; any other text becomes the new stored name.
            if(username == null || !etUsername.getText().toString().contains("...")) {
                username = etUsername.getText().toString();
            }

            // A name of 12 or more characters shows its first 9 plus "...": "abcdefghijklmn" (14
            // characters) becomes "abcdefghi...", which is itself 12 long. An 11-character name is
            // shown whole.
            if (username.length() >= 12) {
                String newUsername = username.substring(0, 9) + "...";
                truncating = true;
                etUsername.setText(newUsername);
                truncating = false;
            }
        } else {
            super.setSecondStageInactive();
        }
    }

    @Override
    protected void setSecondStageActive() {
        if (mode == Mode.ACTIVATED) {
            // Activating the username stage dims the first stage and either dims the third or, in
            // combined view, keeps it visible beside the username.
            setFirstStageInactive();
            if (!isCombinedView) {
                setThirdStageInactive();
            } else {
                combinedViewActivated();
            }
            showDateOnCard();
            // The full name comes back only if the field still shows exactly the shortened form of
            // the stored name, so later edits are kept. This setText is not wrapped in truncating,
            // so the listener receives the full name.
            if (username != null && username.length() >= 12
                    && etUsername.getText().toString().equals(username.substring(0, 9) + "...")) {
                etUsername.setText(username);
            }
            secondStageView.setVisibility(VISIBLE);
            etUsername.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ACTIVE_SIZE);
            // Focus moves to the second stage only after it is made visible and resized.
            secondStageView.requestFocus();

        } else {
            super.setSecondStageActive();
        }
    }

    @Override
    protected void setThirdStageActive() {
        // In combined view, the third stage is highlighted on the card and made bold, the username
        // goes back to normal weight, and the username is shortened as in setSecondStageInactive.
        // thirdStageView must be a TextView here.
        if (!isCombinedView) {
            super.setThirdStageActive();
        } else {
            showCvvOnCard();
            TextView mTvThirdStageView = (TextView) thirdStageView;
            etUsername.setTypeface(null, Typeface.NORMAL);
            mTvThirdStageView.setTypeface(null, Typeface.BOLD);

            if(username == null || !etUsername.getText().toString().contains("...")) {
                username = etUsername.getText().toString();
            }

            if (username.length() >= 12) {
                String newUsername = username.substring(0, 9) + "...";
                truncating = true;
                etUsername.setText(newUsername);
                truncating = false;
            }
        }
    }

    /**
     * Each call adds one more text watcher and replaces the focus listener.
     */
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
                // The caret is moved to the end after every change, including the programmatic
                // shortening and restoring.
                etUsername.setSelection(etUsername.getText().length());
                // Shortening done by this class is not reported; typed edits and the restore of
                // the full name are.
                if (listener != null && !truncating) {
                    listener.userNameChanged(editable.toString());
                }
            }
        });

        etUsername.setOnFocusChangeListener((view, focused) -> listener.onFocusChanged(focused));
    }

    public interface OnUserNameListener {
        void userNameChanged(final String userName);
        void onFocusChanged(boolean focused);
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

    /**
     * In combined layout, the card number gets top and end margins and the username is bold. The
     * third stage stays visible at the active size in normal weight, and setThirdStageActive later
     * swaps the weights.
     */
    protected void combinedViewActivated() {
        Resources resources = getResources();
        int margin = resources.getDimensionPixelOffset(R.dimen.PADDING_EXTRA_LARGE);
        int topMargin = resources.getDimensionPixelOffset(R.dimen.PADDING_MEDIUM);

        // Assumes the card number's layout params are MarginLayoutParams; the margins are set on
        // that object in place.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tvCardNumber.getLayoutParams();
        params.setMargins(0, topMargin, margin, 0);

        etUsername.setTypeface(null, Typeface.BOLD);
        TextView mTvThirdStageView = (TextView) thirdStageView;
        mTvThirdStageView.setVisibility(VISIBLE);
        mTvThirdStageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ACTIVE_SIZE);
        mTvThirdStageView.setTypeface(null, Typeface.NORMAL);
    }

    @Override
    protected void showCardNumberOnCard() {
        // In combined view, the active step's indicator gets the white background and the other
        // two get the card background; here the card number is marked.
        if (!isCombinedView) {
            super.showCardNumberOnCard();
        } else {
            cardNumberIndicator.setBackground(getResources().getDrawable(R.drawable._v4_white_card_bg));
            dateIndicator.setBackground(getResources().getDrawable(R.drawable._v4_card_bg));
            cvvIndicator.setBackground(getResources().getDrawable(R.drawable._v4_card_bg));
        }
    }

    @Override
    protected void showDateOnCard() {
        // Same combined-view scheme, with the date indicator marked as active.
        if (!isCombinedView) {
            super.showDateOnCard();
        } else {
            cardNumberIndicator.setBackground(getResources().getDrawable(R.drawable._v4_card_bg));
            cvvIndicator.setBackground(getResources().getDrawable(R.drawable._v4_card_bg));
            dateIndicator.setBackground(getResources().getDrawable(R.drawable._v4_white_card_bg));
        }
    }

    @Override
    protected void showCvvOnCard() {
        // Same combined-view scheme, with the CVV indicator marked as active.
        if (!isCombinedView) {
            super.showCvvOnCard();
        } else {
            cardNumberIndicator.setBackground(getResources().getDrawable(R.drawable._v4_card_bg));
            dateIndicator.setBackground(getResources().getDrawable(R.drawable._v4_card_bg));
            cvvIndicator.setBackground(getResources().getDrawable(R.drawable._v4_white_card_bg));
        }
    }

    /**
     * The length is always stored, but only 18 shrinks the active and inactive text sizes to 17
     * and 12 and then calls setFirstStageActive again; any other value leaves the sizes unchanged.
     */
    public void setMaxCardLengthAndShrinkTextSize(int length) {
        CARD_NUMBER_MAX_LENGTH = length;
        if (length == 18) {
            ACTIVE_SIZE = 17;
            INACTIVE_SIZE = 12;
            setFirstStageActive();
        }
    }

    /**
     * Turns on combined view. It sets the flag and an active size of 17, and pads the card number,
     * username and CVV fields, framing the last two with the accent background. It also sizes the
     * date indicator to the card-view dimensions and shows the date and CVV indicators on the card
     * background.
     */
    public void setUpCombinedView() {
        this.isCombinedView = true;
        ACTIVE_SIZE = 17;
        Resources resources = getResources();
        int padding = resources.getDimensionPixelOffset(R.dimen.PADDING_SMALL);
        tvCardNumber.setPadding(padding, padding, padding, padding);
        etUsername.setBackground(getResources().getDrawable(R.drawable._v4_bg_rect_brand_color_accent));
        etUsername.setPadding(padding, padding, padding, padding);
        tvCardCvv.setBackground(getResources().getDrawable(R.drawable._v4_bg_rect_brand_color_accent));
        tvCardCvv.setPadding(padding, padding, padding, padding);

        int height = resources.getDimensionPixelOffset(R.dimen._v4_card_view_height);
        int width = resources.getDimensionPixelOffset(R.dimen._v4_card_view_width);

        // The date indicator's layout params are edited in place, so they must be
        // MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) dateIndicator.getLayoutParams();
        params.height =  height;
        params.width = width;

        dateIndicator.setVisibility(VISIBLE);
        dateIndicator.setBackground(getResources().getDrawable(R.drawable._v4_card_bg));

        cvvIndicator.setVisibility(VISIBLE);
        cvvIndicator.setBackground(getResources().getDrawable(R.drawable._v4_card_bg));
    }
}
