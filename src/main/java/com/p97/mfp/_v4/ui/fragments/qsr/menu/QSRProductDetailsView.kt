/*
 * Callbacks the product-details presenter uses to change the shown quantity, show a message or
 * close the screen.
 */
package com.p97.mfp._v4.ui.fragments.qsr.menu

import com.p97.mfp._v4.ui.base.MVPView

interface QSRProductDetailsView : MVPView {
    fun showMessage(message:String)
    fun update(count:Int)
    fun close()
}
