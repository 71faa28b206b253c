/*
 * Confirmation screen that leads on to ZiplineCardInfoFragment, carrying a SupportedFunding and a
 * Wallet in its arguments. The toolbar back button and the OK button both remove the top two
 * back-stack entries at once. OK then opens the card info screen for the same funding and wallet,
 * read back from the arguments under the keys newInstance wrote.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.add.addsuccess;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.add.ZiplineEnrollFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.cardinfo.ZiplineCardInfoFragment;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

public class AddSuccessFragment extends PresenterFragment<AddSuccessPresenter> implements AddSuccessMvpView {

    public final static String TAG = AddSuccessFragment.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * The keys "supportedFunding" and "wallet" must match the ones onOkClicked reads. Keeping the
     * objects in the arguments bundle as Parcelables lets them survive fragment recreation.
     */
    public static AddSuccessFragment newInstance(SupportedFunding supportedFunding, Wallet wallet) {
        AddSuccessFragment addSuccessFragment = new AddSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("supportedFunding", supportedFunding);
        bundle.putParcelable("wallet", wallet);
        addSuccessFragment.setArguments(bundle);
        return addSuccessFragment;
    }

    @Override
    protected int getLayoutRes() {
        return com.p97.mfp.R.layout._v4_fragment_add_success;
    }

    @Override
    protected AddSuccessPresenter generatePresenter() {
        return new AddSuccessPresenter();
    }


    @Override
    protected void initView() {
        toolbar.setNavigationClickListener(v -> {
            popBackStack();
        });
    }

    @OnClick(com.p97.mfp.R.id.button_ok)
    public void onOkClicked() {
        // Popping comes first, so the card info screen is added on top of what remains. Without
        // arguments the user only goes back two steps.
        popBackStack();
        Bundle bundle = getArguments();
        if (bundle != null) {
            SupportedFunding nlgFunding = bundle.getParcelable("supportedFunding");
            Wallet wallet = bundle.getParcelable("wallet");
            // Tagged with ZiplineCardInfoFragment.TAG, the tag its delete overlay looks it up by.
            addFragmentFromTheRightSide(ZiplineCardInfoFragment.newInstance(nlgFunding, wallet), ZiplineCardInfoFragment.TAG);
        }
    }

    /**
     * popBackStackImmediate runs each pop synchronously, so both entries are gone before the
     * caller continues. On a shorter stack a call finds nothing to pop and returns false.
     */
    private void popBackStack() {
        getFragmentManager().popBackStackImmediate();
        getFragmentManager().popBackStackImmediate();
    }
}
