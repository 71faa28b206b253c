/*
 * Empty presenter: the error screen needs only base presenter behaviour.
 */
package com.p97.mfp._v4.ui.fragments.bim.errormessage;

import com.p97.mfp._v4.ui.fragments.bim.BaseBIMPresenter;

public class BIMErrorMessagePresenter extends BaseBIMPresenter<BIMErrorMessageMvpView>{
}
