/*
 * View callback the prompt presenter can invoke when SMS opt-in succeeds.
 */
package com.p97.mfp._v4.ui.fragments.settings.personalinfo.prompt;

import com.p97.mfp._v4.ui.base.MVPView;

public interface PhonePromptMvpView extends MVPView {
    void onSetSmsNotificationSuccess();
}
