package com.p97.mfp._v4.ui.fragments.settings.developermode;

import com.p97.mfp._v4.ui.base.MVPView;

/**
 * Told whether the new endpoint answered with the tenant's auth config.
 */
public interface DeveloperModeMvpView extends MVPView {
    void onResetSuccessful();

    void onResetFailed();
}
