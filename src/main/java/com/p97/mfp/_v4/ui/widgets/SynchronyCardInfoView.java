/*
 * Runs a card-entry widget with no visible date field and no third-stage indicator. The forward
 * slide ends by activating the third stage. The CVV step is routed to the date state, and the
 * third-stage highlight falls on the date indicator.
 */
package com.p97.mfp._v4.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.p97.mfp.R;

public class SynchronyCardInfoView extends MerchantCardInfoView {

	public SynchronyCardInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init(AttributeSet attrs) {
		super.init(attrs);
		// Set to INVISIBLE rather than GONE, so the date field still takes its layout space.
		tvCardDate.setVisibility(INVISIBLE);
	}

	@Override
	protected void showCvvOnCard() {
		// With the CVV indicator hidden, the date indicator carries the highlight for this step.
		cardNumberIndicator.setBackground(getResources().getDrawable(R.drawable._v4_card_bg));
		dateIndicator.setBackground(getResources().getDrawable(R.drawable._v4_white_card_bg));
		cvvIndicator.setVisibility(INVISIBLE); // there won't be an indicator for third stage
	}
	
	@Override
	public void showInputCardNumber() {
		super.showInputCardNumber();
	}

	@Override
	public void showInputCvvState() {
		// The CVV step is redirected to the second-stage state without animation.
		showInputDateState(false);
	}

	@Override
	protected ObjectAnimator getObjectAnimator() {
		float CARD_MOVING_VALUE = getDpValue() * getContext().getResources().getDisplayMetrics().density;
		objectAnimator = ObjectAnimator
				.ofFloat(firstStageView, "translationX", CARD_MOVING_VALUE)
				.setDuration(DURATION);

		objectAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// When the slide ends, the third stage is activated directly.
				setThirdStageActive();
			}
		});

		return objectAnimator;
	}

	public void setCardNumber(String cardNumber) {
		tvCardNumber.setText(formatCardNumber(cardNumber));
	}
	
	public void setCardNumberHint(String cardNumberHint) {
		tvCardNumber.setHint(cardNumberHint);
	}

	public void setCardNumberHintColor(int gray) { tvCardNumber.setHintTextColor(gray); }
}
