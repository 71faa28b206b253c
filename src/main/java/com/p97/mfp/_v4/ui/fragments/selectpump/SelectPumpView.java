/*
 * Adds no methods beyond MVPView and serves as the view type for SelectPumpPresenter.
 */
package com.p97.mfp._v4.ui.fragments.selectpump;

import com.p97.mfp._v4.ui.base.MVPView;

interface SelectPumpView extends MVPView {
}
