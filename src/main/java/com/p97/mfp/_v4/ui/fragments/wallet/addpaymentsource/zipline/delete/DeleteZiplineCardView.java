/*
 * Package-private marker view for the ZipLine delete screen, adding nothing to MVPView.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.delete;

import com.p97.mfp._v4.ui.base.MVPView;

interface DeleteZiplineCardView extends MVPView {

}
