/*
 * Empty view contract for the error overlay, adding nothing to MVPView.
 */
package com.p97.mfp._v4.ui.fragments.errormessage;

import com.p97.mfp._v4.ui.base.MVPView;

interface ErrorMessageMvpView extends MVPView {
}
