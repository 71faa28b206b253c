/*
 * Presenter for the privacy-policy screen with no logic beyond BasePresenter.
 */
package com.p97.mfp._v4.ui.fragments.settings.privacypolicy;

import com.p97.mfp._v4.ui.base.BasePresenter;

public class PrivacyPolicyPresenter extends BasePresenter<PrivacyPolicyMvpView>{
}
