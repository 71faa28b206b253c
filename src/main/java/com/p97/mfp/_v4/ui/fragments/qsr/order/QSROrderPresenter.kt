/*
 * Shows one QSR order in its view: refreshOrder fetches a fresh copy and cancelOrder cancels it,
 * each on the presenter's coroutine scope, first sending a loading resource and then the result to
 * the view on the main thread. Push notifications come through two LiveData streams in the
 * messaging repository, which onStarted subscribes to with observeForever and onCleared must
 * unsubscribe from. The order field is state that both network calls and both observers read.
 */
package com.p97.mfp._v4.ui.fragments.qsr.order

import androidx.lifecycle.Observer
import com.p97.mfp.Application
import com.p97.mfp._v4.ui.base.CoroutinePresenter
import com.p97.mfp.data.repo.FirebaseMessagingRepository
import com.p97.mfp.data.repo.QSRRepository
import com.p97.mfp.data.repo.Resource
import com.p97.mfp.data.repo.State
import com.p97.mfp.data.repo.Status
import com.p97.mfp.network.qsr.responses.MenuResponse
import com.p97.mfp.network.qsr.responses.Order
import com.p97.mfp.network.qsr.responses.OrderStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QSROrderPresenter : CoroutinePresenter<QSROrderView>() {
    var order: Order? = null
    val firebaseMessagingRepository: FirebaseMessagingRepository = Application.getInstance().firebaseMessagingRepository
    val qsrRepo: QSRRepository = Application.getInstance().qsrRepo
    var menu: Resource<MenuResponse> = Resource.success(null)
    var state = State.LOADING

    private val orderPushObserver = object : Observer<String> {
        override fun onChanged(orderId: String?) {
            // String?.equals with ignoreCase matches case-insensitively and treats two nulls as
            // equal, so only pushes for the held order id trigger a refresh.
            if (order?.orderId.equals(orderId, ignoreCase = true)) {
                refreshOrder()
            }
        }
    }
    private val receiptObserver = object : Observer<String> {
        override fun onChanged(transactionId: String?) {
            // The receipt opens only when the pushed transaction id matches the held order's.
            if (order?.transactionId.equals(transactionId, ignoreCase = true)) {
                mvpView?.openReceipt(transactionId!!)
            }
        }
    }

    fun refreshOrder() {
        // With no held order, nothing is fetched and the view receives a success resource with
        // null data.
        order?.let { order ->
            scope.launch {
                mvpView?.update(Resource.loading(order))

                withContext(Dispatchers.IO) {
                    // The repository call runs on the IO dispatcher so the network wait stays off
                    // the main thread.
                    val orderResponse = qsrRepo.getOrder(order.orderId)
                    // The stored order is replaced only when the response carries data, so a failed
                    // fetch keeps the current order for later refreshes and cancels.
                    this@QSROrderPresenter.order = orderResponse.data ?: order

                    // Return back to the Main thread
                    withContext(Dispatchers.Main) {
                        mvpView?.update(orderResponse)
                    }
                }
            }
        } ?: mvpView?.update(Resource.success(order))
    }

    fun cancelOrder() {
        order?.let { order ->
            scope.launch {
                mvpView?.update(Resource.loading(order))

                withContext(Dispatchers.IO) {
                    val qsrOrderResult = qsrRepo.cancelOrder(order)

                    withContext(Dispatchers.Main) {
                        // Example: an ERROR result without a message falls to else, so the view
                        // gets success with the unchanged order, which clears the loading state.
                        when {
                            qsrOrderResult.status === Status.SUCCESS -> {
                                // The held order is updated in place to cancelled instead of being
                                // fetched again.
                                this@QSROrderPresenter.order?.orderStatus = OrderStatus.cancelled
                                mvpView?.update(Resource.success(this@QSROrderPresenter.order))
                            }
                            qsrOrderResult.status === Status.ERROR && qsrOrderResult.message != null -> {
                                mvpView?.update(Resource.error(qsrOrderResult.message, order))
                            }
                            else -> {
                                mvpView?.update(Resource.success(order))
                            }
                        }
                    }
                }
            }
        }

    }


    fun onStarted() {
        firebaseMessagingRepository.notificationUpdateOrder
                .observeForever(orderPushObserver)
        firebaseMessagingRepository.notificationNewReceipt
                .observeForever(receiptObserver)
    }

    /**
     * Removing both observers is needed because observeForever is not tied to a lifecycle, so the
     * repository streams would otherwise keep this presenter and its view referenced.
     */
    fun onCleared() {
        firebaseMessagingRepository.notificationUpdateOrder
                .removeObserver(orderPushObserver)
        firebaseMessagingRepository.notificationNewReceipt
                .removeObserver(receiptObserver)
    }
}
