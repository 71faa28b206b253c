/*
 * Supplies the SinclairGreen variant of the delete-card screen by overriding
 * BaseDeleteCardFragment hooks. It returns a fresh SinclairGreenDeleteCardPresenter, names
 * SinclairGreenInfoFragment through its tag, and gives a localized removal-confirmation header.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.sinclairgreen.delete;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseDeleteCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.sinclairgreen.cardinfo.SinclairGreenInfoFragment;

public class SinclairGreenDeleteCardFragment extends BaseDeleteCardFragment<SinclairGreenDeleteCardPresenter> implements SinclairGreenDeleteCardMvpView {

    public static final String TAG = SinclairGreenDeleteCardFragment.class.getSimpleName();

    @Override
    protected SinclairGreenDeleteCardPresenter generatePresenter() {
        return new SinclairGreenDeleteCardPresenter();
    }

    /**
     * Returns SinclairGreenInfoFragment's tag, so this screen refers to the SinclairGreen
     * card-info fragment rather than another card type's.
     */
    @Override
    protected String getCardInfoFragmentTAG() {
        return SinclairGreenInfoFragment.TAG;
    }

    public static SinclairGreenDeleteCardFragment newInstance() {
        return new SinclairGreenDeleteCardFragment();
    }


    /**
     * The header is looked up by key on each call, so it follows the current localization.
     */
    @Override
    protected String getHeaderText() {
        return Application.getLocalizedString("v4_add_card_remove_card_confirmation");
    }
}
