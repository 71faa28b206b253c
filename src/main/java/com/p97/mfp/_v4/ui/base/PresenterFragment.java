/*
 * Fragment base that owns one presenter and ties the presenter's view attachment to the fragment's
 * view lifecycle. onCreate reads the platform animation durations and asks the subclass for a
 * presenter, onCreateView translates the inflated views and attaches this fragment to the
 * presenter, and onDestroyView detaches it, which also clears its subscriptions. The static
 * helpers animate a view's background color or alpha, and the startTransitionAnimation overloads
 * move a ConstraintLayout to the constraints of another layout with an animated transition.
 * blendColors mixes two color resources for in-between states.
 */
package com.p97.mfp._v4.ui.base;

import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.p97.mfp.Application;

public abstract class PresenterFragment<P extends BasePresenter> extends BaseFragment implements MVPView {
    /**
     * Platform durations in milliseconds, read in onCreate; they stay 0 until then.
     */
    protected long longAnimTime;
    protected long mediumAnimTime;
    protected long shortAnimTime;
    /**
     * Created once per fragment instance in onCreate, so it survives view recreation and only the
     * view attachment is redone.
     */
    private P presenter;

    protected abstract P generatePresenter();

    protected P getPresenter() {
        return presenter;
    }

    private void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        longAnimTime = getResources().getInteger(android.R.integer.config_longAnimTime);
        mediumAnimTime = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        // Must run before onCreateView, which calls attachView on the result; a null from
        // generatePresenter makes that call throw.
        setPresenter(generatePresenter());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super has inflated and bound the views, so the full inflated tree is passed
        // for translation.
        Application.getInstance().translateChildViews(v);
        // Attached here rather than in onViewCreated, so the presenter already has its view when
        // initView runs.
        getPresenter().attachView(this);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching also clears the presenter's disposables, so requests started for this view
        // stop when it is destroyed, while the presenter itself stays for the next onCreateView.
        getPresenter().detachView();
    }

    protected boolean isLoggedIn() {
        return Application.getInstance().getAzureManager().isLogin();
    }

    /**
     * Without ArgbEvaluator the animator would interpolate the packed color integer and mix the
     * channels together, so it is set to blend each channel separately; each frame sets the view's
     * background color.
     */
    public static void startColorAnimation(View v, int startColor, int endColor, long duration) {
        ValueAnimator colorAnimation = new ValueAnimator();
        colorAnimation.setIntValues(startColor, endColor);
        colorAnimation.setEvaluator(new ArgbEvaluator());
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                v.setBackgroundColor((int) animator.getAnimatedValue());
            }
        });
        colorAnimation.setDuration(duration);

        colorAnimation.start();
    }

    public static void startAlphaAnimation(View v, float startAlpha, float
            endAlpha, long duration) {
        // Does nothing when the view has a pending legacy Animation that has not started;
        // otherwise it animates.
        if (v.getAnimation() == null || v.getAnimation().hasStarted()) {
            // Each frame sets the alpha outright, starting from startAlpha rather than the view's
            // present alpha.
            ValueAnimator alpaAnimation = new ValueAnimator();
            alpaAnimation.setEvaluator(new FloatEvaluator());
            alpaAnimation.setFloatValues(startAlpha, endAlpha);
            alpaAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    v.setAlpha((float) animator.getAnimatedValue());
                }
            });
            alpaAnimation.setDuration(duration);
            alpaAnimation.start();
        }
    }

    public interface OnTransitionAnimationStartListener {
        void onTransitionAnimationStarted();
    }

    public interface OnTransitionAnimationEndedListener {
        void onTransitionAnimationEnded();
    }

    /**
     * Uses no delay and the long platform duration.
     */
    protected void startTransitionAnimation(ConstraintLayout rootLayout, int constraintLayoutId) {
        startTransitionAnimation(rootLayout, constraintLayoutId, 0, longAnimTime);
    }

    protected void startTransitionAnimation(ConstraintLayout rootLayout, int constraintLayoutId, long delay) {
        startTransitionAnimation(rootLayout, constraintLayoutId, delay, longAnimTime);
    }

    /**
     * Returns early when there is no context, because the ConstraintSet is cloned from a layout
     * resource; otherwise the root's children animate to the constraints in the layout
     * constraintLayoutId after the delay.
     */
    protected void startTransitionAnimation(ConstraintLayout rootLayout,int constraintLayoutId, long delay, long duration) {
        if (getContext() == null) {
            return;
        }
        ConstraintSet cs = new ConstraintSet();
        // Cloning from a layout id records only constraints, and applyTo matches them to
        // rootLayout's children by view id.
        cs.clone(getContext(), constraintLayoutId);

        AutoTransition autoTransition = new AutoTransition();
        // A tension of 1 makes the movement pull back a little before it starts and overshoot
        // before it settles.
        autoTransition.setInterpolator(new AnticipateOvershootInterpolator(1f));
        autoTransition.setStartDelay(delay);
        autoTransition.setDuration(duration);
        // beginDelayedTransition must come before applyTo so the transition captures the current
        // layout as its start state and animates to the applied constraints.
        TransitionManager.beginDelayedTransition(rootLayout, autoTransition);
        cs.applyTo(rootLayout);
    }

    /**
     * Uses longAnimTime with no delay and calls the given listener from onTransitionEnd.
     */
    protected void startTransitionAnimation(ConstraintLayout rootLayout, int constraintLayoutId, OnTransitionAnimationEndedListener onTransitionAnimationEndedListener) {
        ConstraintSet cs = new ConstraintSet();
        cs.clone(getContext(), constraintLayoutId);

        AutoTransition autoTransition = new AutoTransition();
        autoTransition.setInterpolator(new AnticipateOvershootInterpolator(1f));
        autoTransition.setDuration(longAnimTime);
        autoTransition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {
                onTransitionAnimationEndedListener.onTransitionAnimationEnded();
            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });
        TransitionManager.beginDelayedTransition(rootLayout, autoTransition);
        cs.applyTo(rootLayout);
    }

    /**
     * Same as the previous overload but also reports the start; both listeners must be non-null
     * because each is called without a check.
     */
    protected void startTransitionAnimation(ConstraintLayout rootLayout, int constraintLayoutId, OnTransitionAnimationStartListener onTransitionAnimationStartListener, OnTransitionAnimationEndedListener onTransitionAnimationEndedListener) {
        ConstraintSet cs = new ConstraintSet();
        cs.clone(getContext(), constraintLayoutId);

        AutoTransition autoTransition = new AutoTransition();
        autoTransition.setInterpolator(new AnticipateOvershootInterpolator(1f));
        autoTransition.setDuration(longAnimTime);
        autoTransition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                onTransitionAnimationStartListener.onTransitionAnimationStarted();
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                onTransitionAnimationEndedListener.onTransitionAnimationEnded();
            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });
        TransitionManager.beginDelayedTransition(rootLayout, autoTransition);
        cs.applyTo(rootLayout);
    }

    /**
     * @param startColorId first color resource ID
     * @param endColorId   second color resource ID
     * @param factor       color blending factor, min 0 - max 1
     * @return blended color
     */
    protected int blendColors(int startColorId, int endColorId, float factor) {
        final int startColor = getResources().getColor(startColorId);
        final int endColor = getResources().getColor(endColorId);

        // onePercent is the start color's weight, the complement of factor: factor 0 returns the
        // start color and 1 returns the end color.
        final float onePercent = 1 - factor;

        // Each channel is a linear mix truncated to int; e.g. factor 0.25 between a start red of
        // 200 and an end red of 40 gives 200 * 0.75 + 40 * 0.25 = 160.
        return Color.argb((int) ((Color.alpha(endColor) * factor) + (Color.alpha(startColor) * onePercent)),
                (int) ((Color.red(endColor) * factor) + (Color.red(startColor) * onePercent)),
                (int) ((Color.green(endColor) * factor) + (Color.green(startColor) * onePercent)),
                (int) ((Color.blue(endColor) * factor) + (Color.blue(startColor) * onePercent)));
    }
}
