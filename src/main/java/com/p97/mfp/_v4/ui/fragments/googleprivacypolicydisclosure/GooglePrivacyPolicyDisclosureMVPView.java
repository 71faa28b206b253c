/*
 * Marker interface for the consent screen's view that adds no methods to MVPView.
 */
package com.p97.mfp._v4.ui.fragments.googleprivacypolicydisclosure;

import com.p97.mfp._v4.ui.base.MVPView;

public interface GooglePrivacyPolicyDisclosureMVPView extends MVPView {
}
