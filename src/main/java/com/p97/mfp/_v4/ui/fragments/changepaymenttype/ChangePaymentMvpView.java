/*
 * A view contract that adds nothing to MVPView.
 */
package com.p97.mfp._v4.ui.fragments.changepaymenttype;

import com.p97.mfp._v4.ui.base.MVPView;

public interface ChangePaymentMvpView extends MVPView {

}
