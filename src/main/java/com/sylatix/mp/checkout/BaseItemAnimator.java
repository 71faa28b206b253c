/*
 * Counts add and remove animations in flight so that isRunning and the final animations-finished
 * callback follow them, and reports moves and changes as done immediately. Each animate call
 * cancels whatever animation the holder's view still has, then starts the subclass animation at
 * once, which is why runPendingAnimations is empty. The inner listeners share the enclosing
 * animator's counter: when an add or remove ends, they reset the view, decrement the counter and
 * report the end.
 */
package com.sylatix.mp.checkout;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

/**
 * Item animator whose add and remove animations are given by subclasses; moves and changes finish
 * at once. The listeners report the end of each animation to the RecyclerView.
 */
abstract class BaseItemAnimator extends SimpleItemAnimator {

    Interpolator interpolator;
    /**
     * Number of add and remove animations started but not yet ended; only the listeners'
     * onAnimationEnd lowers it.
     */
    private int running;

    protected abstract void preAnimateAddImpl(RecyclerView.ViewHolder viewHolder);

    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder viewHolder);

    protected abstract void animateAddImpl(RecyclerView.ViewHolder viewHolder);

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        running++;
        animateRemoveImpl(holder);
        // Returning false tells RecyclerView that no runPendingAnimations call is needed, since
        // the animation has already started.
        return false;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        // Runs before the count and the animation so the subclass can put the view in its starting
        // state first.
        preAnimateAddImpl(holder);
        running++;
        animateAddImpl(holder);
        return false;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        dispatchChangeFinished(oldHolder, true);
        // When the same holder is reused for the change, it gets a single finished call instead of
        // two.
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        ViewCompat.animate(item.itemView).cancel();
    }

    @Override
    public void endAnimations() {
    }

    @Override
    public boolean isRunning() {
        return running > 0;
    }

    private void reset(View view) {
        view.setAlpha(1f);
        view.setTranslationY(0f);
    }

    final class AddListener implements ViewPropertyAnimatorListener {
        private final RecyclerView.ViewHolder holder;

        AddListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchAddStarting(holder);
        }

        @Override
        public void onAnimationEnd(View view) {
            reset(view);
            // Decrements before the check, so when the last of three running animations ends the
            // count reaches zero and animations-finished is dispatched.
            running--;
            dispatchAddFinished(holder);
            if (!isRunning()) {
                dispatchAnimationsFinished();
            }
        }

        @Override
        public void onAnimationCancel(View view) {
            // Only restores alpha and translation; the count is changed in onAnimationEnd alone.
            reset(view);
        }
    }

    final class RemoveListener implements ViewPropertyAnimatorListener {
        private final RecyclerView.ViewHolder holder;

        RemoveListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchRemoveStarting(holder);
        }

        @Override
        public void onAnimationEnd(View view) {
            reset(view);
            running--;
            dispatchRemoveFinished(holder);
            if (!isRunning()) {
                dispatchAnimationsFinished();
            }
        }

        @Override
        public void onAnimationCancel(View view) {
            reset(view);
        }
    }
}
