/*
 * View callbacks for a step-up check; success carries the step-up id, resource URL and backend
 * OTP.
 */
package com.sylatix.mp.checkout;

interface StepUpView extends ViewCallbacks<StepUpViewModel> {

    void stepUpSuccess(String stepUpId, String resourceUrl, String backendOtp);

    void stepUpFailed();
}
