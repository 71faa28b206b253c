/*
 * Marker view contract for the forgot-id success screen; it adds nothing to MVPView.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.forgotuserid;

import com.p97.mfp._v4.ui.base.MVPView;

public interface ForgotIdSuccessMvpView extends MVPView {

}
