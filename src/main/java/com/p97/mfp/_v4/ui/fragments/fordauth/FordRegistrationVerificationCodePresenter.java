/*
 * Presenter for the verification code screen; it declares no members of its own.
 */
package com.p97.mfp._v4.ui.fragments.fordauth;

import com.p97.mfp._v4.ui.base.BasePresenter;

class FordRegistrationVerificationCodePresenter extends BasePresenter<FordRegistrationVerificationCodeView> {

}
