/*
 * Holds no logic, and is typed on the confirmation fragment itself rather than its view interface.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.forgotpassword.changepasssuccess;

import com.p97.mfp._v4.ui.base.BasePresenter;

public class ChangePassSuccessPresenter extends BasePresenter<ChangePassSuccessFragment> {

}
