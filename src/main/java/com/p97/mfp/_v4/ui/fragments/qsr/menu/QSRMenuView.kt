/*
 * Receives a screen state with the menu resource, which may still hold earlier data while loading.
 */
package com.p97.mfp._v4.ui.fragments.qsr.menu

import com.p97.mfp._v4.ui.base.MVPView
import com.p97.mfp.data.repo.Resource
import com.p97.mfp.data.repo.State
import com.p97.mfp.network.qsr.responses.MenuResponse

interface QSRMenuView : MVPView {
    fun update(state: State, menu: Resource<MenuResponse>)
}
