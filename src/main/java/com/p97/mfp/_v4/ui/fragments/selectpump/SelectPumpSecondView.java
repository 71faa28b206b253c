/*
 * Adds no methods beyond MVPView and serves as the view type for SelectPumpSecondPresenter.
 */
package com.p97.mfp._v4.ui.fragments.selectpump;

import com.p97.mfp._v4.ui.base.MVPView;

public interface SelectPumpSecondView extends MVPView {
}
