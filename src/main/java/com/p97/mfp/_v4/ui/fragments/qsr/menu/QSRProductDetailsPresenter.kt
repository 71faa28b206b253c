/*
 * Holds the chosen quantity between zero and the repository's maximum and reports each change to
 * the view. On confirm it writes the product and count to the repository and closes the view.
 */
package com.p97.mfp._v4.ui.fragments.qsr.menu

import com.p97.mfp.Application
import com.p97.mfp._v4.ui.base.CoroutinePresenter
import com.p97.mfp.data.repo.QSRRepository
import com.p97.mfp.network.qsr.responses.Product

class QSRProductDetailsPresenter : CoroutinePresenter<QSRProductDetailsView>() {
    val qsrRepo: QSRRepository = Application.getInstance().qsrRepo
    var product: Product? = null
    var count = 0

    fun addItem() {
        // With a maximum of 5, a count of 4 rises to 5, while a count of 5 stays put and shows the
        // limit message instead.
        if (qsrRepo.getMaxCount() > count) {
            count++
            mvpView?.update(count)
        } else {
            mvpView?.showMessage(Application.getLocalizedString("v4_qsr_max_amount_reached"))
        }
    }

    fun removeItem() {
        if (count > 0) {
            count--
            mvpView?.update(count)
        }
    }

    fun confirm() {
        product?.let {
            qsrRepo.updateCount(it, count)
            mvpView?.close()
        }
    }
}
