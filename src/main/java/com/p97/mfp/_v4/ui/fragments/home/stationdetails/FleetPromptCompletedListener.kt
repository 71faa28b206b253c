/*
 * Sends fleet prompt results back to the main activity. Either result first hides the progress
 * indicator; success then opens the payment dialog.
 */
package com.p97.mfp._v4.ui.fragments.home.stationdetails

import com.p97.mfp._v4.ui.activities.main.MainActivity

class FleetPromptCompletedListener(private val mainActivity: MainActivity) :
    MainActivity.OnFleetPromptCompleted {
    override fun onFleetPromptSuccess() {
        mainActivity.hideProgress()
        mainActivity.showPaymentDialog()
    }

    override fun onFleetPromptError(error: String) {
        mainActivity.hideProgress()
        mainActivity.showErrorMessage("Fleet prompts", error)
    }
}
