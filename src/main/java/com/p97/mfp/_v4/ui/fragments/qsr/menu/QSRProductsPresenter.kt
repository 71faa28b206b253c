/*
 * Loads a store's sub-menu for a given menu id and pushes loading, error, empty or ready states to
 * the attached view. prepare records the station and menu id and reloads only when either one has
 * changed. loadList reads the repository on the IO dispatcher, derives the state, then switches to
 * Main to call update.
 */
package com.p97.mfp._v4.ui.fragments.qsr.menu

import com.p97.mfp.Application
import com.p97.mfp._v4.ui.base.CoroutinePresenter
import com.p97.mfp.data.repo.QSRRepository
import com.p97.mfp.data.repo.Resource
import com.p97.mfp.data.repo.State
import com.p97.mfp.data.repo.Status
import com.p97.mfp.network.qsr.responses.SubMenuResponse
import com.p97.opensourcesdk.network.responses.homeinforesponse.stationdetails.StationDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QSRProductsPresenter : CoroutinePresenter<QSRProductsView>() {

    val qsrRepo: QSRRepository = Application.getInstance().qsrRepo

    var menu: Resource<SubMenuResponse> = Resource.success(null)

    var state: State = State.LOADING

    private var station: StationDetails? = null
    private var menuId: String? = null

    fun prepare(station: StationDetails, menuId: String) {
        // Compares by equality, so calling prepare again with the same station and menu id skips
        // the reload.
        val isNewMenu = this.station != station || this.menuId != menuId
        this.station = station
        this.menuId = menuId

        if (isNewMenu)
            loadList()
    }

    fun loadList() {
        // Without both ids the view gets ERROR, while any previously loaded data is kept.
        if (menuId == null || station?.storeId == null)
            mvpView?.update(State.ERROR, Resource.loading(menu.data))
        else {
            mvpView?.update(State.LOADING, Resource.loading(menu.data))

            scope.launch {
                withContext(Dispatchers.IO) {
                    menu = qsrRepo.loadSubMenu(station!!.storeId!!, menuId!!)

                    // A null product list counts as READY; only an empty non-null list gives
                    // EMPTY.
                    state = if (menu.status == Status.ERROR) State.ERROR else
                        if (menu.data?.menu?.products?.isEmpty() == true) State.EMPTY else State.READY

                    withContext(Dispatchers.Main) {
                        mvpView?.update(state, menu)
                    }
                }
            }
        }
    }

    fun getShoppingItemsCount() = qsrRepo.getShopingItemsCount()
}
