/*
 * Animates list items: an added item slides down from a quarter of its height above while fading
 * in, and a removed item slides up by that amount while fading out. Each item's delay grows with
 * its position, so items move one after another.
 */
package com.sylatix.mp.checkout;

import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

final class FadeTranslateItemAnimator extends BaseItemAnimator {
    FadeTranslateItemAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    protected final void preAnimateAddImpl(RecyclerView.ViewHolder viewHolder) {
        // Sets the start state for an add, shifted up by 25% of the height and fully transparent,
        // so animateAddImpl can animate back to 0 and 1.
        ViewCompat.setTranslationY(viewHolder.itemView, ((float) (-viewHolder.itemView.getHeight())) * 0.25f);
        ViewCompat.setAlpha(viewHolder.itemView, 0.0f);
    }

    @Override
    protected final void animateRemoveImpl(RecyclerView.ViewHolder viewHolder) {
        // The delay is position times duration over 4: position 3 with a 120 ms duration gives 90
        // ms. Math.abs turns a negative position such as -1 into a positive delay.
        ViewCompat.animate(viewHolder.itemView).translationY(((float) (-viewHolder.itemView.getHeight())) * 0.25f).alpha(0.0f).setDuration(getRemoveDuration()).setInterpolator(this.interpolator).setListener(new RemoveListener(viewHolder)).setStartDelay(Math.abs((((long) viewHolder.getOldPosition()) * getRemoveDuration()) / 4)).start();
    }

    @Override
    protected final void animateAddImpl(RecyclerView.ViewHolder viewHolder) {
        // Uses the current adapter position, where the removal uses the old position.
        ViewCompat.animate(viewHolder.itemView).translationY(0.0f).alpha(1.0f).setDuration(getAddDuration()).setInterpolator(this.interpolator).setListener(new AddListener(viewHolder)).setStartDelay(Math.abs((((long) viewHolder.getAdapterPosition()) * getAddDuration()) / 4)).start();
    }
}
