/*
 * Screen contract for an order: receive the order state, open a receipt by transaction id, or show
 * a message.
 */
package com.p97.mfp._v4.ui.fragments.qsr.order

import com.p97.mfp._v4.ui.base.MVPView
import com.p97.mfp.data.repo.Resource
import com.p97.mfp.network.qsr.responses.Order

interface QSROrderView : MVPView {
    fun update(order: Resource<Order>)
    fun openReceipt(transactionId: String)
    fun showMessage(message: String)
}
