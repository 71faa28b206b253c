/*
 * Empty view contract for the raw details screen, adding nothing to MVPView.
 */
package com.p97.mfp._v4.ui.fragments.history.raw;

import com.p97.mfp._v4.ui.base.MVPView;

interface TransactionRawDetailsMvpView extends MVPView {
}
