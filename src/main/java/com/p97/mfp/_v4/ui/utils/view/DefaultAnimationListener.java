package com.p97.mfp._v4.ui.utils.view;

import android.view.animation.Animation;

/**
 * Animation listener that does nothing, so callers override only the callbacks they need.
 */
public class DefaultAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
