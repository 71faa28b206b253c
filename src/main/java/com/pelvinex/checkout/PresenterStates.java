package com.pelvinex.checkout;

/** States of a checkout presenter. */
final class PresenterStates {

    private PresenterStates() {
    }

    enum ResumedState {
        RESUMED, PAUSED
    }
}
