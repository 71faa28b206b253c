package com.sylatix.mp.checkout;

/**
 * The 3-D Secure step-up page to load.
 */
final class StepUpViewModel {
    final String url;

    StepUpViewModel(String url) {
        this.url = url;
    }
}
