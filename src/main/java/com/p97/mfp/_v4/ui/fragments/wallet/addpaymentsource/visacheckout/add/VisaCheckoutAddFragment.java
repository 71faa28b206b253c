/*
 * Hosts the add-card step of the checkout SDK flow and forwards progress calls to the main
 * activity. On creation it sets up the presenter's checkout session and then asks for the SDK
 * sheet to open, in that order, so a launch request always has a session to wait on. Once a card
 * is stored, showCardInfo closes this screen and opens the card details screen for that wallet.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.visacheckout.add;

import android.os.Bundle;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseAddCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.visacheckout.cardinfo.VisaCheckoutCardInfoFragment;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

public class VisaCheckoutAddFragment extends BaseAddCardFragment<VisaCheckoutAddPresenter> implements VisaCheckoutAddMvpView {

    public static final String TAG = VisaCheckoutAddFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing the activity lets the presenter reuse it when it re-initialises the session
        // after each result.
        getPresenter().initVisaCheckout(getActivity());
        // If onReady has not yet delivered a launch handler, the launch waits for it.
        getPresenter().startSRCExperience();
    }

    @Override
    protected void showCardInfo(Wallet wallet) {
        closeFragment();
        VisaCheckoutCardInfoFragment fragment = VisaCheckoutCardInfoFragment.newInstance(wallet);
        getMainActivity().showFragment(fragment, VisaCheckoutCardInfoFragment.TAG);
    }

    @Override
    protected VisaCheckoutAddPresenter generatePresenter() {
        return new VisaCheckoutAddPresenter();
    }

    @Override
    public void showProgress() {
        getMainActivity().showProgress();
    }

    @Override
    public void hideProgress() {
        getMainActivity().hideProgress();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_visacheckout_add;
    }
}
