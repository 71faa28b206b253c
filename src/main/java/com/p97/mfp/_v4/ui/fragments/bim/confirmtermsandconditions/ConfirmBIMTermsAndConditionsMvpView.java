/*
 * Callbacks the presenter uses to report the acceptance request: started before the call, then
 * done, or failed with a message to show.
 */
package com.p97.mfp._v4.ui.fragments.bim.confirmtermsandconditions;

import com.p97.mfp._v4.ui.fragments.base.baseterms.BaseTermsAndConditionsMvpView;

public interface ConfirmBIMTermsAndConditionsMvpView extends BaseTermsAndConditionsMvpView {
    void onTermsAcceptedRequestStarted();
    void onTermsAcceptedRequestDone();
    void onTermsAcceptedRequestFailed(String errorMessage);
}
