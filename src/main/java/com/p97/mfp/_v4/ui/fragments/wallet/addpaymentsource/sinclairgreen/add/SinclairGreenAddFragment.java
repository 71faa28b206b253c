/*
 * Reuses the Precedia add-card screen for Sinclair Green cards. It swaps in
 * SinclairGreenAddPresenter for the add request, and once a wallet is available it opens
 * SinclairGreenInfoFragment through the main activity.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.sinclairgreen.add;

import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.add.PrecediaAddFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.sinclairgreen.cardinfo.SinclairGreenInfoFragment;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

public class SinclairGreenAddFragment extends PrecediaAddFragment implements SinclairGreenAddMvpView {
    public static final String TAG = SinclairGreenAddFragment.class.getName();

    @Override
    protected SinclairGreenAddPresenter generatePresenter() {
        return new SinclairGreenAddPresenter();
    }

    @Override
    protected void showCardInfo(Wallet wallet) {
        // The info screen is built from the wallet and shown under its own TAG.
        SinclairGreenInfoFragment greenInfoFragment = SinclairGreenInfoFragment.newInstance(wallet);
        getMainActivity().showFragment(greenInfoFragment, SinclairGreenInfoFragment.TAG);
    }
}
