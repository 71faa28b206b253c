/*
 * View type for the privacy-policy screen that adds nothing to MVPView.
 */
package com.p97.mfp._v4.ui.fragments.settings.privacypolicy;

import com.p97.mfp._v4.ui.base.MVPView;

public interface PrivacyPolicyMvpView extends MVPView {
}
