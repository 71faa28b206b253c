/*
 * Pairs a StepUpView with a mutable pending flag that starts false.
 */
package com.sylatix.mp.checkout;

final class StepUpHolder {

    final StepUpView view;

    boolean isPending;

    StepUpHolder(final StepUpView view) {
        this.view = view;
    }
}
