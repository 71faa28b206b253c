/*
 * View contract for the no-store dialog; it adds no methods to MVPView.
 */
package com.p97.mfp._v4.ui.fragments.home.nostoreselecteddialog;

import com.p97.mfp._v4.ui.base.MVPView;

public interface NoStoreSelectedDialogView extends MVPView {
}
