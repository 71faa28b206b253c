/*
 * Answers the fragment's two QSR questions from the application's QSR repository, which is fetched
 * when the presenter is constructed.
 */
package com.p97.mfp._v4.ui.fragments.home.paymentdialog;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.data.repo.QSRRepository;

class PaymentDialogPresenter extends BasePresenter<PaymentDialogMVPView> {
    QSRRepository qsrRepo = Application.getInstance().getQsrRepo();

    boolean isQsrEnabled() {
        return !qsrRepo.isQSRDisabled();
    }


    public boolean isOrderInProgress() {
        // A null result counts as no active order.
        return Boolean.TRUE == qsrRepo.isHasActiveOrder();
    }
}
