/*
 * Puts a view back to its untransformed state after animation: full opacity, unit scale, no
 * translation or rotation, pivot at the center.
 */
package com.sylatix.mp.checkout;

import android.view.View;

import androidx.core.view.ViewCompat;

final class ViewResetUtils {

    static void resetViewState(final View view) {

        ViewCompat.setAlpha(view, 1f);
        ViewCompat.setScaleY(view, 1f);
        ViewCompat.setScaleX(view, 1f);
        ViewCompat.setTranslationY(view, 0);
        ViewCompat.setTranslationX(view, 0);
        ViewCompat.setRotation(view, 0f);
        ViewCompat.setRotationY(view, 0f);
        ViewCompat.setRotationX(view, 0f);
        // Integer division: a 101-pixel-high view gets pivot Y 50, and an unmeasured view gets 0.
        ViewCompat.setPivotY(view, view.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);
        ViewCompat.animate(view)
                .setInterpolator(null)
                .setStartDelay(0);
    }
}
