/*
 * Empty presenter for the help screen; all behaviour lives in the fragment.
 */
package com.p97.mfp._v4.ui.fragments.settings.help;

import com.p97.mfp._v4.ui.base.BasePresenter;

public class HelpSettingsPresenter extends BasePresenter<HelpSettingsMvpView> {
}
