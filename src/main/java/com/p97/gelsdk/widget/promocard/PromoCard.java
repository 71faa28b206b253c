package com.p97.gelsdk.widget.promocard;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.p97.gelsdk.R;

/**
 * Two-sided card. With two children, child 0 is the back and child 1 is the front. flipTheView
 * rotates between them.
 */
public class PromoCard extends FrameLayout {

   public static enum FlipState {
      FRONT_SIDE,
      BACK_SIDE
   }

   private Context context;
   /**
    * Both resources must have an AnimatorSet root, since loadAnimations casts to it.
    */
   private int mAnimFlipHorizontalOutId = R.animator.animation_horizontal_flip_out;
   private int mAnimFlipHorizontalInId = R.animator.animation_horizontal_flip_in;

   private View mCardFrontLayout;
   private View mCardBackLayout;

   private AnimatorSet mSetRightOut;
   private AnimatorSet mSetLeftIn;

   private FlipState mFlipState = FlipState.FRONT_SIDE;

   // Interface Listeners
   private OnFlipAnimationListener onFlipListener = null;

   public PromoCard(Context context) {
      super(context);
      // Must be assigned before init, because loadAnimations reads this field.
      this.context = context;
      init(context, null);
   }

   public PromoCard(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.context = context;
      init(context, attrs);
   }

   private void init(Context context, AttributeSet attrs) {
      // Animators load in the constructor, before any child exists. Targets are set on each flip.
      loadAnimations();
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();

      // Layout may have at most two direct children.
      if (getChildCount() > 2) {
         throw new IllegalStateException("PromoCard can host only two direct children!");
      } else {
         findViews();
         changeCameraDistance();
      }
   }

   @Override
   public void addView(View child, int index, ViewGroup.LayoutParams params) {
      // A third child is rejected before it is attached.
      if (getChildCount() == 2) {
         throw new IllegalStateException("PromoCard can host only two direct children!");
      }

      super.addView(child, index, params);
      // Re-resolves front and back after every add. The side roles depend on child index, not on
      // insertion order.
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
      // No children remain, so the state returns to FRONT_SIDE.
      mFlipState = FlipState.FRONT_SIDE;
      findViews();
   }

   private void findViews() {

      // Cleared first so references to removed children do not survive.
      mCardBackLayout = null;
      mCardFrontLayout = null;

      int layoutCount = getChildCount();
      if (layoutCount < 1) {
         return;
      }

      // With two children, the second one is the front and the first one is the back.
      if (layoutCount < 2) {
         // A lone child is always the front, and the state is forced to match.
         mFlipState = FlipState.FRONT_SIDE;
         mCardFrontLayout = getChildAt(0);
      } else if (layoutCount == 2) {
         mCardFrontLayout = getChildAt(1);
         mCardBackLayout = getChildAt(0);
      }

      // Resets visibility to front shown and back hidden, whatever mFlipState holds.
      mCardFrontLayout.setVisibility(VISIBLE);
      if (mCardBackLayout != null) {
         mCardBackLayout.setVisibility(GONE);
      }
   }

   private void loadAnimations() {

      // Load flip animations
      mSetRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(context, mAnimFlipHorizontalOutId);
      mSetLeftIn = (AnimatorSet) AnimatorInflater.loadAnimator(context, mAnimFlipHorizontalInId);

      // Throw exception if either in or out animator is missing.
      if (mSetRightOut == null || mSetLeftIn == null) {
         throw new RuntimeException("No Animations Found! Please set Flip in and Flip out animation Ids.");
      }

      // Leaves exactly one listener on the out animator.
      mSetRightOut.removeAllListeners();

      // Add listener on mSetRightOut and inverse the deal in its callback.
      mSetRightOut.addListener(new Animator.AnimatorListener() {

         @Override
         public void onAnimationStart(Animator animation) {
         }

         @Override
         public void onAnimationRepeat(Animator animation) {
         }

         // This is where all the inversion happens!
         @Override
         public void onAnimationEnd(Animator animation) {
            // flipTheView has already switched mFlipState, so this is the side now facing. The
            // other side is hidden only after rotation ends.
            if (mFlipState == FlipState.FRONT_SIDE) {
               mCardBackLayout.setVisibility(View.GONE);
               mCardFrontLayout.setVisibility(View.VISIBLE);
               if (onFlipListener != null) {
                  onFlipListener.onViewFlipCompleted(PromoCard.this, FlipState.FRONT_SIDE);
               }
            } else {
               mCardBackLayout.setVisibility(View.VISIBLE);
               mCardFrontLayout.setVisibility(View.GONE);
               if (onFlipListener != null) {
                  onFlipListener.onViewFlipCompleted(PromoCard.this, FlipState.BACK_SIDE);
               }
            }
         }

         @Override
         public void onAnimationCancel(Animator animation) {
         }
      });
   }

   /**
    * Change camera distance for both card sides.
    */
   private void changeCameraDistance() {
      // Scaled by screen density. For example, a density of 2.0 gives 40000. A larger distance
      // flattens the perspective during rotation.
      int distance = 20000;
      float scale = getResources().getDisplayMetrics().density * distance;

      if (mCardFrontLayout != null) //  mCardFrontLayout was found in findViews(), but may not exist
      {
         mCardFrontLayout.setCameraDistance(scale);
      }
      if (mCardBackLayout != null) //  mCardBackLayout was found in findViews()
      {
         mCardBackLayout.setCameraDistance(scale);
      }
   }

   /**
    * Flip the card to Back side view or Front side view.
    * Opposite side is decided by current visible side.
    */
   public void flipTheView() {
      // With fewer than two children mCardBackLayout is null, so there is nothing to flip.
      if (getChildCount() < 2)
         return;

      // If any animation is already running then don't start new animation.
      if (mSetRightOut.isRunning() || mSetLeftIn.isRunning())
         return;

      // Both sides stay visible while they rotate. The out animator's end listener hides one of
      // them.
      mCardBackLayout.setVisibility(View.VISIBLE);
      mCardFrontLayout.setVisibility(View.VISIBLE);

      // The out animator targets the side currently shown. The state switches immediately, so
      // getCurrentFlipState reports the target side during the animation.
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

   public FlipState getCurrentFlipState() {
      return mFlipState;
   }

   public boolean isFrontSide() {
      return mFlipState == FlipState.FRONT_SIDE;
   }

   public boolean isBackSide() {
      return mFlipState == FlipState.BACK_SIDE;
   }

   public OnFlipAnimationListener getOnFlipListener() {
      return onFlipListener;
   }

   public void setOnFlipListener(OnFlipAnimationListener onFlipListener) {
      this.onFlipListener = onFlipListener;
   }

   /**
    * Callback listener for informing user that flip animation has ended.
    * It will be called for both flip cases (from front to back or back to front).
    */
   public interface OnFlipAnimationListener {

      /**
       * Called when the out animator ends, with the side now visible.
       */
      void onViewFlipCompleted(PromoCard promoCard, FlipState newCurrentSide);
   }

}
