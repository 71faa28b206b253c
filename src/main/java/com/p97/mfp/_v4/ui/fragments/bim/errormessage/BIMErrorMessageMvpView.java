/*
 * Adds no methods; the error screen needs only the base contract.
 */
package com.p97.mfp._v4.ui.fragments.bim.errormessage;

import com.p97.mfp._v4.ui.fragments.bim.BaseBIMMvpView;

public interface BIMErrorMessageMvpView extends BaseBIMMvpView{
}
