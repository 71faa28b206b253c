/*
 * Presenter with no behaviour of its own; the enrollment-type overlay's logic lives in its
 * fragment.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.enrollbyphone;

import com.p97.mfp._v4.ui.base.BasePresenter;

class SwitchKrsEnrollTypePresenter extends BasePresenter<SwitchKrsEnrollTypeView> {
}
