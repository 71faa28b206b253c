/*
 * Backs a promotions fragment. It redeems and saves offers through RxJava calls whose disposables
 * go to the base presenter, and it redraws the view on each result. When two feature flags are on,
 * it turns Urban Airship inbox updates into an unread-message refresh. It also loads the active
 * quick-service order off the main thread and caches it in orderResult, which btnOrderPress and
 * orderClicked later read. Push LiveData for order updates and receipts is observed between
 * onStarted and onCleared, and each emission asks the view to reload orders.
 */
package com.p97.mfp.p66alternate

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.p97.mfp.Application
import com.p97.mfp._v4.ui.base.CoroutinePresenter
import com.p97.mfp.data.repo.FirebaseMessagingRepository
import com.p97.mfp.data.repo.QSRRepository
import com.p97.mfp.data.repo.Resource
import com.p97.mfp.data.repo.Status
import com.p97.mfp.network.ServicesFactory
import com.p97.mfp.network.qsr.responses.Order
import com.p97.mfp.network.qsr.responses.OrderStatus
import com.p97.mfp.preferences.FeaturePreferences_
import com.p97.opensourcesdk.network.requests.RedeemCouponRequest
import com.p97.opensourcesdk.network.responses.EmptyRequestResult
import com.p97.opensourcesdk.network.responses.RequestResult
import com.p97.opensourcesdk.network.responses.V4HomeInfoResponse
import com.p97.opensourcesdk.network.responses.homeinforesponse.V4Offer
import com.p97.opensourcesdk.network.responses.homeinforesponse.stationdetails.StationDetails
import com.urbanairship.UAirship
import com.urbanairship.richpush.RichPushInbox

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AlternateFeaturedPromoPresenter : CoroutinePresenter<AlternateFeaturedPromoFragment>() {
    val firebaseMessagingRepository: FirebaseMessagingRepository = Application.getInstance().firebaseMessagingRepository
    val qsrRepo: QSRRepository = Application.getInstance().qsrRepo
    val activeOrder: LiveData<Resource<Order>> = qsrRepo.activeOrder
    /**
     * Written only by loadOrders on the IO dispatcher and read on the main thread. It stays null
     * until a load completes and is left untouched when order-ahead is disabled.
     */
    var orderResult: Resource<Order>? = null
    private val featurePreferences_ = FeaturePreferences_(Application.getInstance())
    /**
     * Held in a field so that detachView can remove the same instance that attachView added.
     */
    private val inboxListener = object : RichPushInbox.Listener {
        override fun onInboxUpdated() {
            refreshUAMessageCenterIcon()
        }
    }

    fun onRedeemClicked(promotion: V4Offer) {
        ServicesFactory().createBaseAuthorizedApiService()
                .redeemCoupon(RedeemCouponRequest(promotion.offerId, "clip"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.Observer<RequestResult<V4Offer>> {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    // The requesting flag is cleared before any branch, so it resets whatever the
                    // outcome. A business error and an unsuccessful result both report
                    // partnerApiMessage.
                    override fun onNext(requestResult: RequestResult<V4Offer>) {
                        promotion.isRedeemRequesting = false
                        if (!hasBusinessError(errorHandler, requestResult.error)) {
                            if (requestResult.success) {
                                // On success the offer is marked as clipped and takes the expiry
                                // from the response before the view redraws.
                                promotion.ctaType = "clip"
                                promotion.couponExpirationDateTime = requestResult.response.couponExpirationDateTime
                                mvpView!!.notifyPromoViewChanges()
                            } else {
                                handleRedeemNetworkError(requestResult.error.partnerApiMessage)
                            }
                        } else {
                            handleRedeemNetworkError(requestResult.error.partnerApiMessage)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Transport failures also clear the flag, then report the throwable's
                        // message.
                        promotion.isRedeemRequesting = false
                        handleRedeemNetworkError(e.localizedMessage)
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * Any failure goes through handleNetworkError, which inverts isFavorites. This undoes the
     * request only if the offer already holds the requested state when the call is made.
     */
    fun onFavoriteClicked(promotion: V4Offer, isSaved: Boolean) {
        ServicesFactory().createBaseAuthorizedApiService().saveOffer(promotion.offerId, isSaved)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.Observer<EmptyRequestResult> {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(emptyRequestResult: EmptyRequestResult) {
                        if (!hasBusinessError(errorHandler, emptyRequestResult.error)) {
                            if (!emptyRequestResult.success) {
                                handleNetworkError(promotion, emptyRequestResult.error.partnerApiMessage)
                            }
                        } else {
                            handleNetworkError(promotion, emptyRequestResult.error.partnerApiMessage)
                        }
                    }

                    override fun onError(e: Throwable) {
                        handleNetworkError(promotion, e.localizedMessage)
                    }

                    override fun onComplete() {
                    }
                })
    }

    private fun handleNetworkError(promotion: V4Offer, message: String) {
        // Flips the local favourite flag, then shows the message and redraws so the view matches
        // the flipped state.
        promotion.setFavorites(!promotion.isFavorites)
        mvpView!!.showNetworkError(message)
        mvpView!!.notifyPromoViewChanges()
    }

    private fun handleRedeemNetworkError(message: String) {
        mvpView!!.showNetworkError(message)
        mvpView!!.notifyPromoViewChanges()
    }

    fun refreshUAMessageCenterIcon() {
        // The message badge is fetched only when both the omni-channel marketing flag and the
        // message-center flag are on. The view update is skipped if the fetch fails or the view
        // detached meanwhile.
        if (featurePreferences_.featureOmniChannelMarketing().get() && featurePreferences_.featureUAMessageCenter().get()!!) {
            UAirship.shared { airship ->
                airship.inbox.fetchMessages { success ->
                    if (success && mvpView != null) {
                        mvpView!!.updateUnreadMessages()
                    }
                }
            }
        }
    }

    override fun attachView(mvpView: AlternateFeaturedPromoFragment) {
        super.attachView(mvpView)
        // Uses the same flag test as detachView, so the listener is registered and removed under
        // matching conditions.
        if (featurePreferences_.featureOmniChannelMarketing().get() && featurePreferences_.featureUAMessageCenter().get()!!) {
            UAirship.shared().inbox.addListener(inboxListener)
        }
    }

    override fun detachView() {
        if (featurePreferences_.featureOmniChannelMarketing().get() && featurePreferences_.featureUAMessageCenter().get()!!) {
            UAirship.shared().inbox.removeListener(inboxListener)
        }
        super.detachView()
    }

    /**
     * The pushed string is ignored, and any emission just triggers a reload through the view.
     */
    private val orderPushObserver = object : Observer<String> {
        override fun onChanged(s: String) {
            mvpView?.loadOrders()
        }
    }

    val isOrderAheadEnabled: Boolean get() = !qsrRepo.isQSRDisabled()

    fun loadOrders(homeInfoResponse:V4HomeInfoResponse?) {
        if (isOrderAheadEnabled) {
            // Runs in the presenter's coroutine scope. The fetch happens on IO and the result is
            // handed to the view on Main. mvpView is null-checked because the view may detach
            // during the fetch.
            scope.launch {
                withContext(Dispatchers.IO) {
                    orderResult = qsrRepo.getActiveOrder()
                    withContext(Dispatchers.Main) {
                        mvpView?.showHomeScreenData(homeInfoResponse, orderResult)
                    }
                }
            }
        } else {
            // With order-ahead disabled, home data is shown at once with no order and no
            // repository call.
            mvpView?.showHomeScreenData(homeInfoResponse, null)
        }
    }

    fun btnOrderPress(stationDetails: StationDetails?) {
        val mobilePaymentStatus = stationDetails?.mobilePaymentStatus
        if (mobilePaymentStatus != null && mobilePaymentStatus.allowOrderAhead) {
            // Worked cases: a status of ERROR shows the finish-order message. SUCCESS with
            // submitted or readyForPickUp shows it too. SUCCESS with any other order status, or a
            // null orderResult, opens the menu.
            if (orderResult?.status == Status.ERROR || (orderResult?.status == Status.SUCCESS &&
                            (orderResult?.data?.orderStatus == OrderStatus.submitted ||
                                    orderResult?.data?.orderStatus == OrderStatus.readyForPickUp))) {
                mvpView?.showMessage(Application.getLocalizedString("v4_qsr_finish_order_body"))
            } else {
                mvpView?.openMenu()
            }
        } else {
            // Reached when the station has no mobile payment status or does not allow order-ahead.
            mvpView?.showMessage(Application.getLocalizedString("v4_qsr_not_supported"))
        }
    }

    fun orderClicked() {
        // Does nothing unless a cached result carries order data.
        orderResult?.data?.let {
            mvpView?.openOrder(it)
        }
    }

    /**
     * Like orderPushObserver, it ignores the payload and asks the view to reload orders.
     */
    private val receiptObserver = object : Observer<String> {
        override fun onChanged(s: String) {
            mvpView?.loadOrders()
        }
    }

    fun onStarted() {
        // observeForever is not tied to a lifecycle, so these observers stay registered until
        // onCleared removes these same instances.
        firebaseMessagingRepository.notificationUpdateOrder.observeForever(orderPushObserver)
        firebaseMessagingRepository.notificationNewReceipt.observeForever(receiptObserver)
    }

    fun onCleared() {
        firebaseMessagingRepository.notificationUpdateOrder.removeObserver(orderPushObserver)
        firebaseMessagingRepository.notificationNewReceipt.removeObserver(receiptObserver)
    }
}
