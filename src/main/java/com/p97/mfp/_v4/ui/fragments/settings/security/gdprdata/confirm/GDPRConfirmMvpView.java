/*
 * Callbacks GDPRConfirmPresenter uses to drive the confirmation screen: fill its four texts, show
 * or hide progress, report success or an error, and close it.
 */
package com.p97.mfp._v4.ui.fragments.settings.security.gdprdata.confirm;

import com.p97.mfp._v4.ui.base.MVPView;

public interface GDPRConfirmMvpView extends MVPView {
    void setText(String navbarTitle, String description, String continueText, String confirmText);
    void onSuccess();
    void onError(String titleKey, String descriptionKey);
    void closeFragment();
    void showProgress();
    void hideProgress();
}
