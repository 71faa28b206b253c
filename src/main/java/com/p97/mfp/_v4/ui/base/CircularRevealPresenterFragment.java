/*
 * Presenter fragment that opens with a circular reveal and closes with the reverse before popping
 * itself off the back stack. Opening waits for the first layout of the root view so its size is
 * known, grows a circle from (X, Y) at radius RADIUS until it covers the view, and fades in the
 * alpha and background color at the same time. closeFragment shrinks the circle back to RADIUS,
 * plays the color change backward, and only when that animation ends pops the back stack and tells
 * the CloseListener. Subclasses can move the reveal center in initCircularReveal and supply the
 * two colors.
 */
package com.p97.mfp._v4.ui.base;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public abstract class CircularRevealPresenterFragment<P extends BasePresenter> extends PresenterFragment<P> {
    private CloseListener closeListener;

    /**
     * Created by the first closeFragment and reused after that; while it is running, further close
     * calls return early.
     */
    Animator reveal;
    /**
     * X and Y are the reveal center, set in initCircularReveal before the opening starts.
     */
    protected int X = 0;
    protected int Y = 0;
    /**
     * The small end of both animations: opening starts from this radius and closing shrinks back
     * to it; 0 makes it a point.
     */
    protected int RADIUS = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        v.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removed first so later layout passes do not replay the opening.
                view.removeOnLayoutChangeListener(this);
                initCircularReveal(left, top, right, bottom);
                // hypot(right, bottom) is the diagonal when left and top are 0, which covers the
                // view from any center inside it; e.g. a 1080 by 1920 view gives about 2202.
                int finalRadius = (int) Math.hypot(right, bottom);
                Animator anim = ViewAnimationUtils.createCircularReveal(view, X, Y, RADIUS, finalRadius);
                anim.setInterpolator(new FastOutSlowInInterpolator());
                anim.setDuration(longAnimTime);
                // Alpha starts at 0 and alphaBy(1) raises it to 1 alongside the reveal.
                view.setAlpha(0);
                view.animate().alphaBy(1).start();
                anim.start();
                // The background moves from the start color to the end color over the same
                // duration as the reveal.
                startColorAnimation(getView(), getStartAnimationColor(), getEndAnimationColor(), longAnimTime);
            }
        });
        return v;
    }

    protected void initCircularReveal(int left, int top, int right, int bottom) {
        // Default center is the horizontal middle of the bottom edge; e.g. right 1080 and bottom
        // 1920 reveal from (540, 1920).
        X = right / 2;
        Y = bottom;
    }

    /**
     * Used by closeFragment; when the closing animation ends it pops the top back stack entry and
     * runs it at once, so the fragment is already gone when onClosed is called.
     */
    Animator.AnimatorListener listener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            getActivity().getSupportFragmentManager().popBackStack();
            getActivity().getSupportFragmentManager().executePendingTransactions();
            if (closeListener != null) {
                closeListener.onClosed();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Stripping the listeners while paused keeps a closing animation that finishes in the
        // background from popping the back stack.
        if (reveal != null) {
            reveal.removeAllListeners();
        }
    }


    protected void closeFragment() {
        //Fragment is closed
        if (isDetached())
            return;

        //Fragment is closing
        if (reveal != null && reveal.isRunning()) {
            return;
        }
        View v = getView();
        if (reveal == null) {
            // The reverse reveal runs from the view's diagonal down to RADIUS, e.g. from 2202 for
            // a 1080 by 1920 view; it is built once with the size at that moment.
            reveal = ViewAnimationUtils.createCircularReveal(v, X, Y, (int) Math.hypot(getView().getHeight(), getView().getWidth()), RADIUS);
        }
        reveal.setInterpolator(new FastOutSlowInInterpolator());
        reveal.setDuration(longAnimTime);
        // Listeners are cleared before adding, so listener is attached exactly once even if an
        // earlier close had already added it.
        reveal.removeAllListeners();
        reveal.addListener(listener);
        reveal.start();
        // The color runs from end to start, mirroring the opening.
        startColorAnimation(v, getEndAnimationColor(), getStartAnimationColor(), longAnimTime);
    }

    /**
     * Pops the back stack at once with no reveal and does not notify the CloseListener.
     */
    protected void closeWithoutAnimation() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        manager.popBackStack();
        manager.executePendingTransactions();
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Background colors for the fully open and closed states; opening animates from start to end
     * and closing from end to start.
     */
    public abstract int getEndAnimationColor();

    public abstract int getStartAnimationColor();

    public interface CloseListener {
        void onClosed();
    }
}
