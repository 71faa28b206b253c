package com.sylatix.mp.checkout;

/**
 * Interface that abstracts showing/hiding a progress indicator.
 */
interface ProgressView {
    /**
     * Each showProgress is expected to be matched by a hideProgress on every outcome.
     */
    void showProgress();
    void hideProgress();
}
