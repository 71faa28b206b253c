/*
 * Names the match-enroll view type; it adds nothing to BaseBIMMvpView.
 */
package com.p97.mfp._v4.ui.fragments.bim.matchenroll;

import com.p97.mfp._v4.ui.fragments.bim.BaseBIMMvpView;

public interface BimMatchEnrollMvpView extends BaseBIMMvpView {
}
