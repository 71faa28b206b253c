/*
 * Presenter for the consent screen, with no behaviour beyond BasePresenter.
 */
package com.p97.mfp._v4.ui.fragments.googleprivacypolicydisclosure;

import com.p97.mfp._v4.ui.base.BasePresenter;

public class GooglePrivacyPolicyDisclosurePresenter extends BasePresenter {

}
