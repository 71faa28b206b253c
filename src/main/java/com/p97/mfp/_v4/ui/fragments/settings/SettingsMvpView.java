package com.p97.mfp._v4.ui.fragments.settings;

import com.p97.mfp._v4.ui.base.MVPView;

/**
 * Marker view for the settings screens that report nothing back (security / change password).
 */
public interface SettingsMvpView extends MVPView {
}
