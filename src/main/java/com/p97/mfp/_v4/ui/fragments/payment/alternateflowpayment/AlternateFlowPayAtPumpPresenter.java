/*
 * Adds nothing to SelectPumpSecondPresenter and inherits all of its behaviour.
 */
package com.p97.mfp._v4.ui.fragments.payment.alternateflowpayment;

import com.p97.mfp._v4.ui.fragments.selectpump.SelectPumpSecondPresenter;

public class AlternateFlowPayAtPumpPresenter extends SelectPumpSecondPresenter {



}
