/*
 * Lets the presenter push a display state together with the sub-menu resource, which may carry
 * earlier data.
 */
package com.p97.mfp._v4.ui.fragments.qsr.menu

import com.p97.mfp._v4.ui.base.MVPView
import com.p97.mfp.data.repo.Resource
import com.p97.mfp.data.repo.State
import com.p97.mfp.network.qsr.responses.SubMenuResponse

interface QSRProductsView: MVPView {
    fun update(state: State, shopMenu: Resource<SubMenuResponse>)
}
