/*
 * Loads the menu of the current station's store and pushes loading, error, empty or ready states
 * to the attached view. Setting station starts the load. The repository call runs on the IO
 * dispatcher, and the result goes back to the view on the main thread.
 */
package com.p97.mfp._v4.ui.fragments.qsr.menu

import com.p97.mfp.Application
import com.p97.mfp._v4.ui.base.CoroutinePresenter
import com.p97.mfp.data.repo.QSRRepository
import com.p97.mfp.data.repo.Resource
import com.p97.mfp.data.repo.State
import com.p97.mfp.data.repo.Status
import com.p97.mfp.network.qsr.responses.MenuResponse
import com.p97.opensourcesdk.network.responses.homeinforesponse.stationdetails.StationDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QSRMenuPresenter : CoroutinePresenter<QSRMenuView>() {

    // Changing to a different store clears the cart and reloads the menu
    var station: StationDetails? = null
        set(value) {
            // Reloads on the first assignment or when the store id changes: switching from store 5
            // to store 7 reloads, but a new station with the same store id does not.
            val needRefresh = field == null || value?.storeId != field?.storeId
            field = value
            if (needRefresh) {
                qsrRepo.clearCard()
                loadList()
            }
        }

    val qsrRepo: QSRRepository = Application.getInstance().qsrRepo
    var menu: Resource<MenuResponse> = Resource.success(null)

    var state = State.LOADING

    fun loadList() {
        val storeId = station?.storeId
        // With no store id, the view gets ERROR and keeps the previous menu data.
        if (storeId == null) {
            mvpView?.update(State.ERROR, Resource.loading(menu.data))
            return
        }
        mvpView?.update(State.LOADING, Resource.loading(menu.data))
        scope.launch {
            withContext(Dispatchers.IO) {
                menu = qsrRepo.loadStoreMenu(storeId)
                // ERROR status takes priority over the data, an empty menu list gives EMPTY, and a
                // null menu list falls through to READY.
                state = when {
                    menu.status == Status.ERROR -> State.ERROR
                    menu.data?.availableMenus?.isEmpty() == true -> State.EMPTY
                    else -> State.READY
                }
                withContext(Dispatchers.Main) {
                    mvpView?.update(state, menu)
                }
            }
        }
    }

    fun getShoppingItemsCount(): Int {
        return qsrRepo.getShopingItemsCount()
    }
}
