/*
 * Declares no members, so all behavior comes from BasePresenter typed to SelectPumpSecondView.
 */
package com.p97.mfp._v4.ui.fragments.selectpump;

import com.p97.mfp._v4.ui.base.BasePresenter;

public class SelectPumpSecondPresenter extends BasePresenter<SelectPumpSecondView> {
}
