/*
 * Callbacks the feedback presenter uses to report progress, validation failures and the request's
 * outcome to its screen.
 */
package com.p97.mfp._v4.ui.fragments.settings.help.feedback;

import com.p97.mfp._v4.ui.base.MVPView;

public interface RateUsMvpView extends MVPView {

    void showProgress();

    void onSuccess();

    void onError();

    void onInvalidEmail();

    void onEmptyEmail();

    void onEmptyStars();

    void exitFragment();

}
