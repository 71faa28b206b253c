/*
 * Defines the calls a station details presenter can make on its view: home info with or without an
 * active order, loading and failure states, messages, orders, loyalty and FIS balance results, and
 * logout.
 */
package com.p97.mfp._v4.ui.fragments.home.stationdetails

import com.p97.mfp._v4.ui.base.MVPView
import com.p97.mfp.data.repo.Resource
import com.p97.mfp.network.qsr.responses.Order
import com.p97.opensourcesdk.network.responses.V4HomeInfoResponse
import com.p97.opensourcesdk.network.responses.homeinforesponse.FISAuthenticatedHomeItem

/**
 * Contract for station details MVP View implementations.
 */
interface StationDetailsMVPView : MVPView {

    fun showHomeScreenData(homeInfoResponse: V4HomeInfoResponse)

    /**
     * Both the home info and the active order may be null in this overload.
     */
    fun showHomeScreenData(homeInfoResponse: V4HomeInfoResponse?, activeOrder: Resource<Order>?)

    fun showHomeScreenDataLoadingFailed()

    fun showHomeScreenDataLoading()

    fun showMessage(message: String)

    fun loadOrders()

    fun onLoyaltyCardsExisted(isLoyaltyCardsExisted: Boolean)

    fun openOrder(order: Order)

    fun onFisBalanceRequestCompleted(fisAuthenticatedHomeItem: FISAuthenticatedHomeItem)

    fun logout()
}
