/*
 * View contract for the verification code screen, adding nothing to MVPView.
 */
package com.p97.mfp._v4.ui.fragments.fordauth;

import com.p97.mfp._v4.ui.base.MVPView;

interface FordRegistrationVerificationCodeView extends MVPView {
}
