package com.sylatix.mp.checkout;

import android.view.ViewTreeObserver;

/**
 * Layout listener handed to removeOnGlobalLayoutListener when the step-up screen closes; it does
 * nothing itself.
 */
final class ViewHeightAdjuster$2 implements ViewTreeObserver.OnGlobalLayoutListener {
    @Override
    public void onGlobalLayout() {
    }
}
