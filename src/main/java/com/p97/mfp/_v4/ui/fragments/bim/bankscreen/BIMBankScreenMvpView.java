/*
 * Declares the bank screen view as the base BIM view contract with no extra methods.
 */
package com.p97.mfp._v4.ui.fragments.bim.bankscreen;

import com.p97.mfp._v4.ui.fragments.bim.BaseBIMMvpView;

public interface BIMBankScreenMvpView extends BaseBIMMvpView {

}
