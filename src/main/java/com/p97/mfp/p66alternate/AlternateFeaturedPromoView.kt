/*
 * Extends FeaturedPromoMVPView and redeclares its members unchanged, adding openMenu as the only
 * new method an implementing view must supply.
 */
package com.p97.mfp.p66alternate

import com.p97.mfp._v4.ui.fragments.home.featuredpromo.FeaturedPromoMVPView
import com.p97.mfp._v4.ui.widgets.featuredpromo.FeaturedPromoToggle
import com.p97.mfp.data.repo.Resource
import com.p97.mfp.network.qsr.responses.Order
import com.p97.opensourcesdk.network.responses.V4HomeInfoResponse
import com.p97.opensourcesdk.network.responses.homeinforesponse.V4Offer

interface AlternateFeaturedPromoView : FeaturedPromoMVPView {
    override fun showPromotions(promotions: List<V4Offer>)
    override fun getPromotions(): List<V4Offer>
    override fun hide()
    override fun show()
    /**
     * Nullable result, so callers must treat null as a third answer beside true and false.
     */
    override fun hasFeaturedDeals(): Boolean?
    override fun onFeaturedPromoToggle(mode: FeaturedPromoToggle.Mode)
    override fun loadOrders()
    override fun openOrder(order: Order)
    /**
     * Both arguments may be null, so implementations have to cope with missing home info or no
     * active order.
     */
    override fun showHomeScreenData(
        homeInfoResponse: V4HomeInfoResponse?,
        activeOrder: Resource<Order>?
    )

    fun openMenu()
    override fun showMessage(message: String)
    override fun showNetworkError(message: String)

    override fun notifyPromoViewChanges()
    override fun updateUnreadMessages()
}
