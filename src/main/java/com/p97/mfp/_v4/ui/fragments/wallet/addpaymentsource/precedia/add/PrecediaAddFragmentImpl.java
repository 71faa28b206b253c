/*
 * Concrete Precedia add-card screen. It supplies PrecediaAddPresenterImpl as the presenter. When
 * showCardInfo receives a wallet, it opens PrecediaCardInfoFragment for it through the main
 * activity. Its TAG uses the fully qualified class name.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.add;

import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.cardinfo.PrecediaCardInfoFragment;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

public class PrecediaAddFragmentImpl extends PrecediaAddFragment {

    public static final String TAG = PrecediaAddFragmentImpl.class.getName();

    @Override
    protected PrecediaAddPresenterImpl generatePresenter() {
        return new PrecediaAddPresenterImpl();
    }

    @Override
    protected void showCardInfo(Wallet wallet) {
        PrecediaCardInfoFragment precediaCardInfoFragment = PrecediaCardInfoFragment.newInstance(wallet);
        getMainActivity().showFragment(precediaCardInfoFragment, PrecediaCardInfoFragment.TAG);
    }
}
