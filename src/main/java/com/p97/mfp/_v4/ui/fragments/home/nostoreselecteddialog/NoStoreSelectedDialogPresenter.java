/*
 * Presenter for the no-store dialog; it adds nothing to the base presenter.
 */
package com.p97.mfp._v4.ui.fragments.home.nostoreselecteddialog;

import com.p97.mfp._v4.ui.base.BasePresenter;

public class NoStoreSelectedDialogPresenter extends BasePresenter<NoStoreSelectedDialogView> {
}
