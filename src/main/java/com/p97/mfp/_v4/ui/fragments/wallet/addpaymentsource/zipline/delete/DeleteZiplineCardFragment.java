/*
 * Confirmation screen for removing a ZipLine funding source, built on BaseDeleteCardFragment. It
 * supplies the localized header text, a presenter, and ZiplineCardInfoFragment.TAG as the card
 * info fragment's tag. ZiplineCardInfoFragment refers back to this class by its TAG in the same
 * way.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.delete;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseDeleteCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.cardinfo.ZiplineCardInfoFragment;

public class DeleteZiplineCardFragment extends BaseDeleteCardFragment<DeleteZiplineCardPresenter> implements DeleteZiplineCardView {

    public static final String TAG = DeleteZiplineCardFragment.class.getSimpleName();

    public static DeleteZiplineCardFragment createInstance() {
        return new DeleteZiplineCardFragment();
    }

    @Override
    protected String getHeaderText() {
        return Application.getLocalizedString("v4_add_card_remove_card_confirmation");
    }

    @Override
    protected DeleteZiplineCardPresenter generatePresenter() {
        return new DeleteZiplineCardPresenter();
    }

    @Override
    protected String getCardInfoFragmentTAG() {
        return ZiplineCardInfoFragment.TAG;
    }

}
