/*
 * Callbacks the presenter uses to show the two messages, or to close the screen when no mode is
 * set.
 */
package com.p97.mfp._v4.ui.fragments.settings.security.gdprdata.complete;

import com.p97.mfp._v4.ui.base.MVPView;

public interface GDPRCompleteMvpView extends MVPView {

    void setStrings(String completed, String confirmation);

    void closeFragment();
}
