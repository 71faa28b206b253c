/*
 * Marker view type for the confirmation screen, declaring no callbacks of its own.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword.changepasssuccess;

import com.p97.mfp._v4.ui.base.MVPView;

public interface ChangePassSuccessMvpView extends MVPView {

}
