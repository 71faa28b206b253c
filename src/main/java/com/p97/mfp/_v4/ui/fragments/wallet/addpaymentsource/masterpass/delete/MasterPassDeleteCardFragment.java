package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.masterpass.delete;

import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseDeleteCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.masterpass.cardinfo.MasterPassCardInfoFragment;

/**
 * <code>Fragment</code> for allowing the user to delete a MasterPass card in the Add Card flow
 */
public class MasterPassDeleteCardFragment extends BaseDeleteCardFragment<MasterPassDeleteCardPresenter> implements MasterPassDeleteCardMvpView {

    /**
     * The card info and delete fragments find each other by these tags, so renaming either class
     * changes the pair.
     */
    public static final String TAG = MasterPassDeleteCardFragment.class.getSimpleName();

    /**
     * Required empty public constructor for a <code>Fragment</code>
     */
    public MasterPassDeleteCardFragment() {
    }

    /**
     * Creates an instance of this <code>Fragment</code> to be used in the Add Card flow
     *
     * @return A new instance of <code>MasterPassDeleteCardFragment</code>
     */
    public static MasterPassDeleteCardFragment createInstance() {
        return new MasterPassDeleteCardFragment();
    }

    @Override
    protected String getCardInfoFragmentTAG() {
        // Points back to the MasterPass card info screen, matching
        // MasterPassCardInfoFragment.getRemoveCardFragmentTAG.
        return MasterPassCardInfoFragment.TAG;
    }

    @Override
    protected MasterPassDeleteCardPresenter generatePresenter() {
        return new MasterPassDeleteCardPresenter();
    }
}
