/*
 * Declares the calls a presenter makes on the home screen's featured-promotion view: show or hide
 * promotions, switch the toggle mode, report errors and messages, and show home data together with
 * an optional active order wrapped in Resource.
 */
package com.p97.mfp._v4.ui.fragments.home.featuredpromo

import com.p97.mfp._v4.ui.base.MVPView
import com.p97.mfp._v4.ui.widgets.featuredpromo.FeaturedPromoToggle
import com.p97.mfp.data.repo.Resource
import com.p97.mfp.network.qsr.responses.Order
import com.p97.opensourcesdk.network.responses.V4HomeInfoResponse
import com.p97.opensourcesdk.network.responses.homeinforesponse.V4Offer

interface FeaturedPromoMVPView: MVPView {

    fun showPromotions(promotions: List<V4Offer>)
    fun updateUnreadMessages()
    fun hide()
    fun show()
    fun hasFeaturedDeals(): Boolean?
    fun getPromotions(): List<V4Offer>
    fun onFeaturedPromoToggle(mode: FeaturedPromoToggle.Mode)
    fun notifyPromoViewChanges()
    fun showNetworkError(message: String)
    fun showMessage(message: String)

    fun showHomeScreenData(homeInfoResponse: V4HomeInfoResponse?, activeOrder: Resource<Order>?)
    fun loadOrders()
    fun openOrder(order: Order)
}
