/*
 * Picks the localized completed and confirmation texts for a GDPR mode and pushes them to the
 * view. The email is formatted into the confirmation text.
 */
package com.p97.mfp._v4.ui.fragments.settings.security.gdprdata.complete;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp._v4.ui.fragments.settings.security.gdprdata.confirm.GDPRConfirmFragment;
import com.p97.mfp._v4.ui.fragments.settings.security.gdprdata.confirm.GDPRConfirmPresenter;

public class GDPRCompletePresenter extends BasePresenter<GDPRCompleteMvpView> {


    /**
     * Reuses the confirm presenter's email formatting, so the confirm screen and this screen show
     * the address the same way.
     */
    private String formatEmail(String email){
        return GDPRConfirmPresenter.formatEmail(email);
    }

    public void formatStrings(String email, GDPRConfirmFragment.Mode mode) {
        // A null mode closes the screen before any string lookup or formatting.
        if(mode == null){
            getMVPView().closeFragment();
            return;
        }
        String completed;
        String confirmation;
        switch (mode){
            case REQUEST:
                completed = Application.getLocalizedString("v4_security_request_account_completed");
                confirmation = Application.getLocalizedString("v4_security_request_account_confirmation");
                break;
            case WITHDRAW_CONSENT:
                completed = Application.getLocalizedString("v4_security_withdraw_consent_completed");
                confirmation = Application.getLocalizedString("v4_security_withdraw_consent_confirmation");
                break;
                case DELETE:
                    completed = Application.getLocalizedString("v4_security_delete_account_completed");
                    confirmation = Application.getLocalizedString("v4_security_delete_account_confirmation");
                    break;
                    default:
                        completed = null;
                        confirmation = null;
        }
        // The confirmation text is a format template with the formatted email as its only
        // argument. For example, with DELETE and a formatted email e, the delete confirmation
        // template gets e in its placeholder, while the completed text passes through unchanged.
        confirmation = String.format(confirmation, formatEmail(email));
        getMVPView().setStrings(completed, confirmation);
    }
}
