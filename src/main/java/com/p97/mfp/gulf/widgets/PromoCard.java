/*
 * A card that holds at most two child views and flips between them with a pair of loaded animator
 * sets. Adding or removing children rescans which child is the front and which is the back. The
 * scan shows the front and hides the back, and sets a camera distance for the 3D perspective.
 * `flipTheView` starts both animators together and switches the recorded side at once. The
 * out-animator's end listener then fixes each side's visibility and notifies an optional listener
 * of the side now shown.
 */
package com.p97.mfp.gulf.widgets;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.p97.mfp.R;

public class PromoCard extends com.p97.gelsdk.widget.promocard.PromoCard {

    /**
     * These are reassigned by `findViews` after each change to the children. With two children,
     * the back is child 0 and the front is child 1; with one child, only the front is set.
     */
    private View mCardBackLayout;
    private View mCardFrontLayout;

    /**
     * The out set always animates the side being hidden and the in set the side being shown. The
     * targets are chosen again on every flip.
     */
    private AnimatorSet                mSetRightOut;
    private AnimatorSet                mSetLeftIn;
    private int                        animFlipHorizontalOutId  = R.animator.animation_horizontal_flip_out;
    private int                        animFlipHorizontalInId   = R.animator.animation_horizontal_flip_in;
    /**
     * This field records the side that is showing or that a running flip is heading to. It is set
     * to the new side as soon as a flip starts, not when the flip ends.
     */
    private com.p97.gelsdk.widget.promocard.PromoCard.FlipState mFlipState               = com.p97.gelsdk.widget.promocard.PromoCard.FlipState.FRONT_SIDE;
    private PromoCard.OnFlipAnimationListener onFlipListener = null;
    private Context context;
    public PromoCard(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public PromoCard(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        // The animations load from the constructor, so every instance has both animator sets
        // before any flip can run.
        loadAnimations();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children added in XML are checked once inflation finishes. A third child makes inflation
        // fail.
        if (getChildCount() > 2) {
            throw new IllegalStateException("PromoCard can host only two direct children!");
        }


        findViews();
        changeCameraDistance();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The check runs before the child is added, so the count can never go past two at runtime.
        if (getChildCount() == 2)
            throw new IllegalStateException("PromoCard can host only two direct children!");

        super.addView(child, index, params);

        findViews();
        changeCameraDistance();
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        findViews();
    }

    @Override
    public void removeAllViewsInLayout() {
        super.removeAllViewsInLayout();
        // Clearing all children resets the card to its front side, so the next pair of children
        // starts unflipped.
        mFlipState = com.p97.gelsdk.widget.promocard.PromoCard.FlipState.FRONT_SIDE;
        findViews();
    }

    private void findViews() {
        mCardBackLayout = null;
        mCardFrontLayout = null;

        int childCount = getChildCount();
        if (childCount < 1)
            return;

        // A single child is always treated as the front, and the state is reset to the front side.
        if (childCount < 2) {
            mFlipState = com.p97.gelsdk.widget.promocard.PromoCard.FlipState.FRONT_SIDE;
            mCardFrontLayout = getChildAt(0);
        } else if (childCount == 2) {
            mCardFrontLayout = getChildAt(1);
            mCardBackLayout = getChildAt(0);
        }

        // After every rescan, the front is visible and the back is gone, whatever the flip state
        // was.
        mCardFrontLayout.setVisibility(View.VISIBLE);
        if (mCardBackLayout != null)
            mCardBackLayout.setVisibility(View.GONE);


    }

    //Loads Animations
    private void loadAnimations() {

        // Load the animations
        mSetRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(context, animFlipHorizontalOutId);
        mSetLeftIn = (AnimatorSet) AnimatorInflater.loadAnimator(context, animFlipHorizontalInId);

        // The cast from `loadAnimator` is checked for null so a missing animator set fails at
        // construction rather than on the first flip.
        if (mSetRightOut == null || mSetLeftIn == null)
            throw new RuntimeException("No Animations Found! Please set Flip in and Flip out animation Ids.");

        // Only the out-animator gets an end listener, so the visibility changes and the callback
        // happen once per flip, not twice.
        mSetRightOut.removeAllListeners();
        mSetRightOut.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // `mFlipState` already holds the destination side here. For example, a flip from
                // the front sets it to `BACK_SIDE`, so this branch hides the front and reports
                // `BACK_SIDE` when the animation ends.
                if (mFlipState == com.p97.gelsdk.widget.promocard.PromoCard.FlipState.FRONT_SIDE) {
                    mCardBackLayout.setVisibility(View.GONE);
                    mCardFrontLayout.setVisibility(View.VISIBLE);

                    if (onFlipListener != null)
                        onFlipListener.onViewFlipCompleted(PromoCard.this, FlipState.FRONT_SIDE);

                } else {
                    mCardBackLayout.setVisibility(View.VISIBLE);
                    mCardFrontLayout.setVisibility(View.GONE);

                    if (onFlipListener != null)
                        onFlipListener.onViewFlipCompleted(PromoCard.this, FlipState.BACK_SIDE);

                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

    }

    /**
     * This method will change the camera distance of the View's camera
     * Which will change the perspective of the view flip
     */
    private void changeCameraDistance() {

        // The camera distance is scaled by screen density. At a density of 2.0 the value is 2.0 ×
        // 20000 = 40000, which is applied to each side that exists.
        int distance = 20000;
        float scale = getResources().getDisplayMetrics().density * distance;

        if (mCardFrontLayout != null)
            mCardFrontLayout.setCameraDistance(scale);

        if (mCardBackLayout != null)
            mCardBackLayout.setCameraDistance(scale);
    }

    @Override
    public void flipTheView() {

        // With fewer than two children there is no back side, so the call does nothing.
        if (getChildCount() < 2)
            return;

        // A flip requested while either animator is still running is ignored. This stops the
        // targets from being swapped in the middle of an animation.
        if (mSetRightOut.isRunning() || mSetLeftIn.isRunning()) {
            return;
        }

        // Both sides are made visible so each can be seen during the animation. The end listener
        // hides one of them again afterward.
        mCardBackLayout.setVisibility(View.VISIBLE);
        mCardFrontLayout.setVisibility(View.VISIBLE);


        // The state flips right after both animators start. Calls to `isFrontSide` or `isBackSide`
        // during the animation therefore report the side being turned to.
        if (mFlipState == FlipState.FRONT_SIDE) {
            mSetRightOut.setTarget(mCardFrontLayout);
            mSetLeftIn.setTarget(mCardBackLayout);
            mSetRightOut.start();
            mSetLeftIn.start();
            mFlipState = FlipState.BACK_SIDE;
        } else {
            mSetRightOut.setTarget(mCardBackLayout);
            mSetLeftIn.setTarget(mCardFrontLayout);
            mSetRightOut.start();
            mSetLeftIn.start();
            mFlipState = FlipState.FRONT_SIDE;
        }
    }

    @Override
    public com.p97.gelsdk.widget.promocard.PromoCard.FlipState getCurrentFlipState() {
        return mFlipState;
    }

    @Override
    public boolean isFrontSide() {
        return mFlipState == FlipState.FRONT_SIDE;
    }

    @Override
    public boolean isBackSide() {
        return mFlipState == FlipState.BACK_SIDE;
    }

    public void setOnFlipListener(PromoCard.OnFlipAnimationListener listener) {
        this.onFlipListener = listener;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * This is called once per completed flip, with the side now facing the user.
     */
    public interface OnFlipAnimationListener {
        void onViewFlipCompleted(PromoCard card, com.p97.gelsdk.widget.promocard.PromoCard.FlipState state);
    }
}
