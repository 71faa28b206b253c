/*
 * View contract for the not-logged dialog; it adds no methods to MVPView.
 */
package com.p97.mfp._v4.ui.fragments.home.notloggeddialog;

import com.p97.mfp._v4.ui.base.MVPView;

interface NotLoggedDialogView extends MVPView {
}
