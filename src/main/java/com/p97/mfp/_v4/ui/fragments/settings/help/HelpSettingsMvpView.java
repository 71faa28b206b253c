/*
 * View contract for the help screen; it adds no callbacks to MVPView.
 */
package com.p97.mfp._v4.ui.fragments.settings.help;

import com.p97.mfp._v4.ui.base.MVPView;

public interface HelpSettingsMvpView extends MVPView {
}
