package com.p97.mfp._v4.ui.fragments.home.featuredpromo

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.p97.mfp.Application
import com.p97.mfp._v4.ui.base.CoroutinePresenter
import com.p97.mfp.data.repo.FirebaseMessagingRepository
import com.p97.mfp.data.repo.QSRRepository
import com.p97.mfp.data.repo.Resource
import com.p97.mfp.network.ServicesFactory
import com.p97.mfp.network.qsr.responses.Order
import com.p97.mfp.preferences.FeaturePreferences_
import com.p97.opensourcesdk.network.requests.RedeemCouponRequest
import com.p97.opensourcesdk.network.responses.EmptyRequestResult
import com.p97.opensourcesdk.network.responses.RequestResult
import com.p97.opensourcesdk.network.responses.V4HomeInfoResponse
import com.p97.opensourcesdk.network.responses.homeinforesponse.V4Offer
import com.urbanairship.UAirship
import com.urbanairship.richpush.RichPushInbox

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FeaturedPromoPresenter : CoroutinePresenter<FeaturedPromoMVPView>() {

    val firebaseMessagingRepository: FirebaseMessagingRepository = Application.getInstance().firebaseMessagingRepository

    val qsrRepo: QSRRepository = Application.getInstance().qsrRepo
    var orderResult: Resource<Order>? = null
    val activeOrder: LiveData<Resource<Order>> = qsrRepo.activeOrder
    private val featurePreferences_ = FeaturePreferences_(
            Application.getInstance() as Context
    )

    fun onRedeemClicked(promotion: V4Offer) {
        val apiService = ServicesFactory().createBaseAuthorizedApiService()
        // The action value "clip" is also written into ctaType on success, so the two must stay in
        // step.
        apiService.redeemCoupon(RedeemCouponRequest(promotion.offerId, "clip"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.Observer<RequestResult<V4Offer>> {
                    override fun onSubscribe(d: Disposable) {
                        // Tracked so the request is disposed with the presenter instead of calling
                        // back into a detached view.
                        addDisposable(d)
                    }

                    override fun onNext(requestResult: RequestResult<V4Offer>) {

                        // Cleared before any outcome check, so the spinner stops on business
                        // errors and failures as well as on success.
                        promotion.isRedeemRequesting = false

                        // A business error is checked first and takes precedence; a response with
                        // success false but no business error is still reported through the same
                        // path.
                        if (hasBusinessError(errorHandler, requestResult.error)) {
                            handleRedeemNetworkError(requestResult.error.partnerApiMessage)
                            return
                        }
                        if (!requestResult.success) {
                            handleRedeemNetworkError(requestResult.error.partnerApiMessage)
                            return
                        }

                        // On success the offer is marked as clipped locally with the server's
                        // expiry, so the list can redraw without a reload.
                        promotion.ctaType = "clip"
                        promotion.couponExpirationDateTime = requestResult.response.couponExpirationDateTime
                        mvpView!!.notifyPromoViewChanges()
                    }

                    override fun onError(e: Throwable) {
                        promotion.isRedeemRequesting = false
                        handleRedeemNetworkError(e.localizedMessage)
                    }

                    override fun onComplete() {}
                })
    }

    fun onFavoriteClicked(promotion: V4Offer, isSaved: Boolean) {
        val apiService = ServicesFactory().createBaseAuthorizedApiService()
        apiService.saveOffer(promotion.offerId, isSaved)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.Observer<EmptyRequestResult> {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(emptyRequestResult: EmptyRequestResult) {
                        if (hasBusinessError(errorHandler, emptyRequestResult.error)) {
                            handleNetworkError(promotion, emptyRequestResult.error.partnerApiMessage)
                            return
                        }
                        if (!emptyRequestResult.success) {
                            handleNetworkError(promotion, emptyRequestResult.error.partnerApiMessage)
                        }
                    }

                    override fun onError(e: Throwable) {
                        handleNetworkError(promotion, e.localizedMessage)
                    }

                    override fun onComplete() {}
                })
    }

    private fun handleNetworkError(promotion: V4Offer, localizedMessage: String) {
        // Favorite state is flipped in the UI before the request is sent, so any failure flips it
        // back rather than setting an absolute value.
        promotion.isFavorites = !promotion.isFavorites
        mvpView!!.showNetworkError(localizedMessage)
        mvpView!!.notifyPromoViewChanges()
    }

    private fun handleRedeemNetworkError(localizedMessage: String) {
        mvpView!!.showNetworkError(localizedMessage)
        mvpView!!.notifyPromoViewChanges()
    }

    private val inboxListener = object : RichPushInbox.Listener {
        override fun onInboxUpdated() {
            refreshUAMessageCenterIcon()
        }
    }

    fun refreshUAMessageCenterIcon() {
        if (featurePreferences_.featureOmniChannelMarketing().get() && featurePreferences_.featureUAMessageCenter().get()) {
            UAirship.shared(object : UAirship.OnReadyCallback {
                override fun onAirshipReady(airship: UAirship) {
                    airship.inbox.fetchMessages(object : RichPushInbox.FetchMessagesCallback {
                        override fun onFinished(success: Boolean) {
                            // A failed fetch leaves the unread count untouched rather than
                            // clearing it.
                            if (success)
                                mvpView?.updateUnreadMessages()
                        }
                    })
                }
            })
        }
    }

    override fun attachView(mvpView: FeaturedPromoMVPView) {
        super.attachView(mvpView)
        if (featurePreferences_.featureOmniChannelMarketing().get())
            if (featurePreferences_.featureUAMessageCenter().get())
                // Registered only when both marketing flags are on, matching the check in
                // refreshUAMessageCenterIcon.
                UAirship.shared().inbox.addListener(inboxListener)
    }

    /**
     * Both flags are read again here and must give the same answer as in attachView, otherwise the
     * listener is either never removed or removed without having been added.
     */
    override fun detachView() {
        if (featurePreferences_.featureOmniChannelMarketing().get())
            if (featurePreferences_.featureUAMessageCenter().get())
                UAirship.shared().inbox.removeListener(inboxListener)
        super.detachView()
    }

    fun isOrderAheadEnabled() = !qsrRepo.isQSRDisabled()

    fun loadOrders(homeInfoResponse: V4HomeInfoResponse?) {
        // With order-ahead disabled the home data is still shown, just with no order, so the
        // screen never waits on the order fetch.
        if (!isOrderAheadEnabled()) {
            mvpView?.showHomeScreenData(homeInfoResponse, null)
            return
        }
        scope.launch {
            // The active order is fetched off the main thread, and the view is updated back on
            // Main because it touches UI.
            withContext(Dispatchers.IO) {
                orderResult = qsrRepo.getActiveOrder()

                withContext(Dispatchers.Main) {
                    mvpView?.showHomeScreenData(homeInfoResponse, orderResult)
                }
            }
        }

    }

    fun orderClicked() {
        // Does nothing when no order has been loaded yet or the last result carried no data.
        val order = orderResult
                ?.data ?: return
        mvpView?.openOrder(order)
    }

    /**
     * Both order updates and new receipts just ask the view to reload orders; the pushed payload
     * is ignored.
     */
    private val orderPushObserver = Observer<String> { orderPush ->
        mvpView?.loadOrders()
    }
    private val receiptObserver = Observer<String> { orderPush ->
        mvpView?.loadOrders()
    }

    /**
     * observeForever is not tied to a lifecycle, so every onStarted needs a matching onCleared or
     * the observers keep the presenter alive and fire on a detached view.
     */
    fun onStarted() {
        firebaseMessagingRepository
                .notificationUpdateOrder
                .observeForever(orderPushObserver)

        firebaseMessagingRepository
                .notificationNewReceipt
                .observeForever(receiptObserver)
    }

    fun onCleared() {
        firebaseMessagingRepository.notificationUpdateOrder.removeObserver(orderPushObserver)
        firebaseMessagingRepository.notificationNewReceipt.removeObserver(receiptObserver)
    }
}
