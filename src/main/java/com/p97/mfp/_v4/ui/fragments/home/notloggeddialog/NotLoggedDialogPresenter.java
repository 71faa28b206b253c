/*
 * Presenter for the not-logged dialog; it adds nothing to the base presenter.
 */
package com.p97.mfp._v4.ui.fragments.home.notloggeddialog;

import com.p97.mfp._v4.ui.base.BasePresenter;

class NotLoggedDialogPresenter extends BasePresenter<NotLoggedDialogView> {
}
