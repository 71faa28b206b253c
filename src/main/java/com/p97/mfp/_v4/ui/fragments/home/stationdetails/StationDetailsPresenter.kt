/*
 * Loads the station details screen's home data, loyalty information and active order, and passes
 * each result to the attached view. RxJava requests run on the io scheduler and report back on the
 * main thread. Their subscriptions go into the base presenter's disposable collection. When a
 * logged-in user's home response has no wallets, a second funding request fills them in before the
 * view sees the data. Active orders load in a coroutine and are kept in orderResult for
 * orderClicked. onStarted and onCleared must be called in pairs, because the push observers are
 * registered without a lifecycle.
 */
package com.p97.mfp._v4.ui.fragments.home.stationdetails

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.api.client.auth.oauth2.TokenResponseException
import com.p97.mfp.Application
import com.p97.mfp._data.DataManager
import com.p97.mfp._v4.ui.base.CoroutinePresenter
import com.p97.mfp.data.repo.FirebaseMessagingRepository
import com.p97.mfp.data.repo.QSRRepository
import com.p97.mfp.data.repo.Resource
import com.p97.mfp.encription.EncryptionUtils
import com.p97.mfp.network.ServicesFactory
import com.p97.mfp.network.qsr.responses.Order
import com.p97.mfp.preferences.P97Prefs
import com.p97.opensourcesdk.Log
import com.p97.opensourcesdk.bussinessobject.LoyaltyCardData
import com.p97.opensourcesdk.bussinessobject.SecurityData
import com.p97.opensourcesdk.network.requests.HomeInfoRequestData
import com.p97.opensourcesdk.network.requests.V5FundingRequestData
import com.p97.opensourcesdk.network.responses.FisCardInfo
import com.p97.opensourcesdk.network.responses.RequestResult
import com.p97.opensourcesdk.network.responses.SupportedFundingsWithTenantExtensionsResponse
import com.p97.opensourcesdk.network.responses.V4HomeInfoResponse
import com.p97.opensourcesdk.network.responses.homeinforesponse.FISAuthenticatedHomeItem
import com.p97.opensourcesdk.network.responses.loyaltycards.GetLoyaltyCardsResponse
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.WalletGrouping
import com.urbanairship.UAirship
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StationDetailsPresenter : CoroutinePresenter<StationDetailsMVPView>() {
    /**
     * Both repositories are taken from the Application singleton when the presenter is built, so
     * the Application must already exist at that point.
     */
    val firebaseMessagingRepository: FirebaseMessagingRepository = Application.getInstance().firebaseMessagingRepository
    val qsrRepo: QSRRepository = Application.getInstance().qsrRepo

    /**
     * This is the repository's own LiveData, exposed as it is, so observers see every change the
     * repository makes.
     */
    val activeOrder: LiveData<Resource<Order>> = qsrRepo.activeOrder
    /**
     * Holds the last result from loadOrders and stays null until the first fetch finishes.
     * orderClicked reads it, and loadOrders leaves it unchanged when order-ahead is disabled.
     */
    var orderResult: Resource<Order>? = null

    /**
     * This overload builds the request without a store id, so the storeId passed to any funding
     * fallback is whatever HomeInfoRequestData holds by default.
     */
    fun loadStationData(latitude: Double, longitude: Double) {
        loadStationData(getHomeInfoRequestData(latitude, longitude))
    }

    fun loadStationData(stationId: String, latitude: Double, longitude: Double) {
        loadStationData(getHomeInfoRequestData(stationId, latitude, longitude))
    }

    /**
     * checkViewAttached runs before mvpView!! is used. Each emission ends in exactly one of these:
     * the data is shown, the funding request runs, a failure is shown, or the user is logged out.
     */
    private fun loadStationData(homeInfoRequestData: HomeInfoRequestData) {
        checkViewAttached()
        mvpView!!.showHomeScreenDataLoading()
        DataManager.getInstance()
                .loadHomeData(homeInfoRequestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.Observer<RequestResult<V4HomeInfoResponse>> {
                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }

                    override fun onNext(result: RequestResult<V4HomeInfoResponse>) {
                        // A null response counts as a failure, whatever else the RequestResult
                        // holds.
                        if (result.response == null) {
                            mvpView!!.showHomeScreenDataLoadingFailed()
                            return
                        }
                        // This branch is taken only for a logged-in user whose response has no
                        // wallets. loadFundings then takes over showing the data, and the return
                        // keeps the view from getting the wallet-less response first.
                        if (!result.response.hasWallets() && Application.getInstance().azureManager.isLogin) {
                            loadFundings(result.response, V5FundingRequestData(null, homeInfoRequestData.storeId))
                            return
                        }
                        mvpView!!.showHomeScreenData(result.response)
                    }

                    override fun onError(e: Throwable) {
                        // An OAuth token error ends the session through the view's logout. Any
                        // other error shows the loading failure.
                        if (e is TokenResponseException) {
                            mvpView!!.logout()
                        } else {
                            mvpView!!.showHomeScreenDataLoadingFailed()
                        }
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * This builds the same request as the overload below, except that storeId is never set.
     */
    private fun getHomeInfoRequestData(latitude: Double, longitude: Double): HomeInfoRequestData {
        val prefs = P97Prefs()
        val homeInfoRequestData = HomeInfoRequestData(prefs.tenantId)
        // The push channel id is copied only when it is non-empty. Otherwise the request keeps its
        // default channelId.
        if (!TextUtils.isEmpty(UAirship.shared().pushManager.channelId)) {
            homeInfoRequestData.channelId = UAirship.shared().pushManager.channelId
        }
        homeInfoRequestData.latitude = latitude
        homeInfoRequestData.longitude = longitude
        homeInfoRequestData.fuelBrands = DataManager.getInstance().fuelBrands
        return homeInfoRequestData
    }

    private fun getHomeInfoRequestData(stationId: String?, latitude: Double, longitude: Double): HomeInfoRequestData {
        val prefs = P97Prefs()
        val homeInfoRequestData = HomeInfoRequestData(prefs.tenantId)
        if (!TextUtils.isEmpty(UAirship.shared().pushManager.channelId)) {
            homeInfoRequestData.channelId = UAirship.shared().pushManager.channelId
        }
        homeInfoRequestData.storeId = stationId
        homeInfoRequestData.latitude = latitude
        homeInfoRequestData.longitude = longitude
        homeInfoRequestData.fuelBrands = DataManager.getInstance().fuelBrands
        return homeInfoRequestData
    }

    /**
     * Fetches wallets and wallet groupings and writes them into the given home response itself,
     * then shows that same object.
     */
    private fun loadFundings(v4HomeInfoResponse: V4HomeInfoResponse,
                             requestData: V5FundingRequestData) {
        ServicesFactory().createBaseAuthorizedApiService().getFundingsV5(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.Observer<RequestResult<SupportedFundingsWithTenantExtensionsResponse>> {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(requestResult: RequestResult<SupportedFundingsWithTenantExtensionsResponse>) {
                        // Control falls through to the failure call if success is false, if the
                        // response is null, or if either list is null.
                        if (requestResult.success) {
                            if (requestResult.response != null) {
                                val supportedFundingsWithTenantExtensionsResponse = requestResult.response!!
                                val wallets: ArrayList<SupportedFunding>? = supportedFundingsWithTenantExtensionsResponse.wallets
                                val walletGroupings: ArrayList<WalletGrouping>? = supportedFundingsWithTenantExtensionsResponse.walletGroupings
                                // If either list is missing the load is reported as failed.
                                if (wallets != null && walletGroupings != null) {
                                    v4HomeInfoResponse.wallets = wallets
                                    v4HomeInfoResponse.walletGroupings = walletGroupings
                                    mvpView!!.showHomeScreenData(v4HomeInfoResponse)
                                    return
                                }
                            }
                        }
                        mvpView!!.showHomeScreenDataLoadingFailed()
                    }

                    override fun onError(e: Throwable) {
                        mvpView!!.showHomeScreenDataLoadingFailed()
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * Checks whether the user has any loyalty cards. Errors are only printed, so the view gets no
     * callback when the request fails.
     */
    fun loadAllLoyalty(url: String?) {
        ServicesFactory().createNonstaticLoyaltyApiService(true).getAllLoyaltyCards(url, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.Observer<RequestResult<GetLoyaltyCardsResponse>> {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(getLoyaltyCardsResponseRequestResult: RequestResult<GetLoyaltyCardsResponse>) {
                        // The view is checked for null here because this callback can arrive after
                        // the view detaches.
                        if (mvpView != null) {
                            // A null response returns silently, and the view is not told anything.
                            val response = getLoyaltyCardsResponseRequestResult.response ?: return
                            val loyaltyCards = response.loyaltyCards
                            // An empty list reports false but leaves the stored existence flag
                            // alone, so an earlier true stays saved.
                            if (loyaltyCards.isEmpty()) {
                                mvpView!!.onLoyaltyCardsExisted(false)
                            } else {
                                mvpView!!.onLoyaltyCardsExisted(true)
                                P97Prefs().saveLoyaltyCardsExistence(true)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * Every path calls onFisBalanceRequestCompleted exactly once with the same item, and only a
     * successful response changes its balance. For a "KRS" program with no stored holder info, the
     * item is returned at once and no request is made.
     */
    fun getLoyaltyPoints(fisAuthenticatedHomeItem: FISAuthenticatedHomeItem) {
        val loyaltyCardData: LoyaltyCardData
        val cardId = fisAuthenticatedHomeItem.loyaltyCardId
        if (fisAuthenticatedHomeItem.loyaltyProgramType == "KRS") {
            val holderInfo = DataManager.getInstance().krsHolderInfo
            // For "KRS" cards the stored pin code is decrypted and paired with the holder's last
            // name as security data. Without holder info the security data is null.
            loyaltyCardData = LoyaltyCardData(cardId, if (holderInfo != null) SecurityData(EncryptionUtils(Application.getInstance() as Context).decryptWithoutException(holderInfo.pinCode), holderInfo.lastName) else null)
            if (DataManager.getInstance().krsHolderInfo == null) {
                mvpView!!.onFisBalanceRequestCompleted(fisAuthenticatedHomeItem)
                return
            }
        } else {
            loyaltyCardData = LoyaltyCardData(cardId, null)
        }
        ServicesFactory().createBaseAuthorizedApiService().postFisCardInfo(loyaltyCardData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.Observer<RequestResult<FisCardInfo>> {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(fisCardInfoRequestResult: RequestResult<FisCardInfo>) {
                        if (fisCardInfoRequestResult.success) {
                            // The balance is overwritten only on success. On failure the item
                            // keeps its previous balance.
                            fisAuthenticatedHomeItem.balance = fisCardInfoRequestResult.response.balance
                            mvpView!!.onFisBalanceRequestCompleted(fisAuthenticatedHomeItem)
                        } else {
                            // The error key is logged, and then the view is told the request
                            // completed, just as on success.
                            Log.d(StationDetailsPresenter::class.java.simpleName, fisCardInfoRequestResult.error.key)
                            mvpView!!.onFisBalanceRequestCompleted(fisAuthenticatedHomeItem)
                        }
                    }

                    override fun onError(e: Throwable) {
                        Log.d(StationDetailsPresenter::class.java.simpleName, e.localizedMessage)
                        mvpView!!.onFisBalanceRequestCompleted(fisAuthenticatedHomeItem)
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * Order-ahead is enabled exactly when the QSR repository does not report itself disabled.
     */
    val isOrderAheadEnabled: Boolean
        get() = !qsrRepo.isQSRDisabled()

    /**
     * When order-ahead is enabled, the active order is fetched on the IO dispatcher and stored in
     * orderResult. The view is then called on the Main dispatcher with the home response and that
     * result. When disabled, the view is called at once with a null order.
     */
    fun loadOrders(homeInfoResponse: V4HomeInfoResponse?) {
        if (isOrderAheadEnabled) {
            scope.launch {
                withContext(Dispatchers.IO) {
                    orderResult = qsrRepo.getActiveOrder()
                    // The view is read after the fetch finishes, so a view that detached in the
                    // meantime is skipped by the safe call.
                    withContext(Dispatchers.Main) { mvpView?.showHomeScreenData(homeInfoResponse, orderResult) }
                }
            }
        } else {
            mvpView?.showHomeScreenData(homeInfoResponse, null)
        }
    }

    /**
     * Both notification streams only ask the view to reload orders. The string value they carry is
     * ignored.
     */
    private val orderPushObserver = Observer<String> { mvpView?.loadOrders() }
    private val receiptObserver = Observer<String> { mvpView?.loadOrders() }

    /**
     * Does nothing until loadOrders has stored a result that has data.
     */
    fun orderClicked() {
        orderResult?.data?.let { mvpView?.openOrder(it) }
    }

    /**
     * observeForever is not tied to a lifecycle, so these observers stay registered until
     * onCleared removes them. LiveData ignores a second observeForever with the same observer
     * instance, so repeated calls still register each observer only once.
     */
    fun onStarted() {
        firebaseMessagingRepository.notificationUpdateOrder.observeForever(orderPushObserver)
        firebaseMessagingRepository.notificationNewReceipt.observeForever(receiptObserver)
    }

    /**
     * Removes the same observer instances that onStarted added, which stops the view from getting
     * order reload requests.
     */
    fun onCleared() {
        firebaseMessagingRepository.notificationUpdateOrder.removeObserver(orderPushObserver)
        firebaseMessagingRepository.notificationNewReceipt.removeObserver(receiptObserver)
    }
}
