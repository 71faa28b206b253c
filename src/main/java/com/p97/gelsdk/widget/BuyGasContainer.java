/*
 * An overlay offering pay-at-pump and pay-in-store choices that reports taps to an
 * OnActionListener. Construction inflates the layout, looks up views, plays the show animation,
 * then wires clicks, so every field is set before the animations and handlers use it. Showing
 * scales the close control in at once, then the pump and store buttons after the short and medium
 * animation times, while the background fades in. Hiding scales everything down together and
 * starts the fade after the short time. A close tap reports onCloseClicked only after the long
 * animation time.
 */
package com.p97.gelsdk.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.p97.gelsdk.R;

public class BuyGasContainer extends ConstraintLayout {

    private OnActionListener mListener;
    private View payAtPump;
    private View payInStore;
    private View background;
    private View tvPayAtPump;
    private View tvPayInStore;

    /**
     * May be set after construction. Every callback checks for null, so without a listener taps on
     * the choices do nothing.
     */
    public void setOnActionListener(OnActionListener listener) {
        mListener = listener;
    }

    public BuyGasContainer(Context context) {
        super(context);
        init(null);
    }

    public BuyGasContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BuyGasContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    private void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.view_buy_gas, this);
        // Must run before animateVisibility and initClickListeners, because both use the fields
        // set here.
        initViews();
        animateVisibility(true);
        initClickListeners();
    }

    private void initClickListeners() {
        background.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The background tap only hides the overlay when a listener is present; without
                // one it does nothing.
                if (mListener != null) {
                    // The callback is delayed by the long animation time, the same duration as the
                    // background fade, so the hide animation plays before the listener reacts.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onCloseClicked();
                        }
                    }, getResources().getInteger(android.R.integer.config_longAnimTime));
                    animateVisibility(false);
                }
            }
        });
        payAtPump.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onPayAtPumpClicked();
            }
        });
        payInStore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onPayInStoreClicked();
            }
        });
        // Unlike the background tap, the close button hides the overlay even when no listener is
        // set.
        findViewById(R.id.btnClose).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onCloseClicked();
                    }
                }, getResources().getInteger(android.R.integer.config_longAnimTime));
                animateVisibility(false);
            }
        });
    }

    private void animateVisibility(final boolean isShow) {
        startAnimation(findViewById(R.id.btnClose), isShow);
        startAnimation(findViewById(R.id.tvClose), isShow);
        // When showing, the buttons are staggered after the close control. When hiding, the delays
        // are 0, so all the controls scale down together.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnimation(payAtPump, isShow);
                startAnimation(tvPayAtPump, isShow);
            }
        }, isShow ? getResources().getInteger(android.R.integer.config_shortAnimTime) : 0);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnimation(payInStore, isShow);
                startAnimation(tvPayInStore, isShow);
            }
        }, isShow ? getResources().getInteger(android.R.integer.config_mediumAnimTime) : 0);
        // Starting from alpha 0 makes the fade-in visible. Hiding fades from whatever alpha the
        // background currently has.
        if (isShow) {
            background.setAlpha(0f);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
            background.animate()
                    .alpha(isShow ? 1f : 0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // INVISIBLE keeps the background's place in the layout once it has
                            // faded out.
                            background.setVisibility(isShow ? VISIBLE : INVISIBLE);
                        }
                    })
                    .setDuration(getResources().getInteger(android.R.integer.config_longAnimTime));
            }
        }, !isShow ? getResources().getInteger(android.R.integer.config_shortAnimTime) : 0);
    }

    private void startAnimation(final View view, final boolean isShow) {
        // Visibility is switched at the start of the animation. A view being shown appears as its
        // scale-up begins, and a view being hidden is marked INVISIBLE while its running
        // scale-down still draws it.
        Animation scaleAnimation = AnimationUtils.loadAnimation(getContext(), isShow ? R.anim.fab_scale_up : R.anim.fab_scale_down);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(isShow ? VISIBLE : INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(scaleAnimation);
    }

    private void initViews() {
        payAtPump = findViewById(R.id.btnPayAtPump);
        payInStore = findViewById(R.id.btnPayInStore);
        tvPayAtPump = findViewById(R.id.tvPayAtPump) ;
        tvPayInStore = findViewById(R.id.tvInStore);
        background = findViewById(R.id.background);
    }

    /**
     * Callbacks are delivered on the UI thread. onCloseClicked arrives after the hide delay, not
     * at tap time.
     */
    public interface OnActionListener {
        void onPayAtPumpClicked();

        void onPayInStoreClicked();

        void onCloseClicked();
    }

}
