/*
 * Card entry screen that reuses PrecediaAddFragment but supplies AddTnsCardPresenter. When created
 * through newInstanceFromUpgradePrecidia, it passes an existing payment source id to the
 * presenter, which deletes that source after the new card registers. showCardInfo opens
 * PrecediaCardInfoFragment for a wallet, and delete failures are shown as an error message.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.tns;

import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.add.PrecediaAddFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.cardinfo.PrecediaCardInfoFragment;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

public class AddTnsCardFragment extends PrecediaAddFragment implements AddTnsCardView {

    /**
     * Uses the fully qualified class name, unlike the other screens here, which use the simple
     * name.
     */
    public static final String TAG = AddTnsCardFragment.class.getName();

    private String userPaymentSourceId;

    public static AddTnsCardFragment newInstanceFromUpgradePrecidia(String userPaymentSourceId) {
        AddTnsCardFragment fragment = new AddTnsCardFragment();
        fragment.userPaymentSourceId = userPaymentSourceId;
        return fragment;
    }

    @Override
    protected void initView() {
        // The id is handed to the presenter before super.initView, so it is in place before the
        // base setup runs. A plainly constructed fragment leaves it null, and the presenter then
        // takes the ordinary add path.
        if (userPaymentSourceId != null) {
            ((AddTnsCardPresenter) getPresenter()).setMerchantLinkWalletUserPaymentSourceId(userPaymentSourceId);
        }
        super.initView();
    }

    @Override
    protected AddTnsCardPresenter generatePresenter() {
        return new AddTnsCardPresenter();
    }

    @Override
    protected void showCardInfo(Wallet wallet) {
        PrecediaCardInfoFragment fragment = PrecediaCardInfoFragment.newInstance(wallet);
        getMainActivity().showFragment(fragment, PrecediaCardInfoFragment.TAG);
    }

    /**
     * The message comes from the presenter and is either a localized string or null. It is shown
     * under a fixed "Error" title.
     */
    @Override
    public void onWalletDeleteFailed(final String error) {
        getMainActivity().showErrorMessage("Error", error);
    }
}
