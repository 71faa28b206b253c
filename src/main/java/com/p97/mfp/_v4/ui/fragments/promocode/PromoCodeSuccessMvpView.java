/*
 * Marker view for the promo code success screen that adds nothing to MVPView.
 */
package com.p97.mfp._v4.ui.fragments.promocode;

import com.p97.mfp._v4.ui.base.MVPView;

interface PromoCodeSuccessMvpView extends MVPView {
}
