/*
 * Lets the presenter show an error key and rebuild the switch list.
 */
package com.p97.mfp._v4.ui.fragments.settings.notificationscreen;

import com.p97.mfp._v4.ui.base.MVPView;

public interface NotificationMvpView extends MVPView {
    void showErrorMessage(String errorMessage);
    void updateSettings();
}
