/*
 * Shows the details of one wallet entry on a card-info screen built on BaseCardInfoFragment, and
 * adds a pay button that opens SynchronyPlugInFragment. newInstance copies the display texts,
 * image URL and a fixed provider type from the Wallet into inherited fields. The delete hooks
 * supply the confirmation fragment and its tag, start removal through the presenter, and handle a
 * failed removal by hiding progress and showing a localized error.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.synchrony.cardinfo;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseDeleteCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.synchrony.delete.DeleteSynchronyCardFragment;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;
import com.obrito.plugin.SynchronyPlugInFragment;

public class SynchronyCardInfoFragment extends BaseCardInfoFragment<SynchronyCardInfoPresenter>
        implements SynchronyCardInfoMvpView {

    public static final String TAG = SynchronyCardInfoFragment.class.getSimpleName();

    @BindView(R.id.pay_in_synchrony)
    TextView paySynchronyButton;

    /**
     * wallet and its secondaryDisplayText must be non-null, because startsWith is called on the
     * text directly.
     */
    public static SynchronyCardInfoFragment newInstance(SupportedFunding supportedFunding, Wallet wallet) {
        SynchronyCardInfoFragment synchronyCardInfoFragment = new SynchronyCardInfoFragment();
        synchronyCardInfoFragment.supportedFunding = supportedFunding;
        synchronyCardInfoFragment.wallet = wallet;
        synchronyCardInfoFragment.title = Application.getLocalizedString("v4_payment_account_title");
        synchronyCardInfoFragment.cardNumber = wallet.secondaryDisplayText;
        // A leading three-dot mask is replaced by the localized label. For example, "...1234"
        // becomes the label followed by "1234". Text without that prefix is kept unchanged.
        if (synchronyCardInfoFragment.cardNumber.startsWith("..."))
            synchronyCardInfoFragment.cardNumber = Application.getLocalizedString("v4_four_dots_label") + synchronyCardInfoFragment.cardNumber.substring(3);
        synchronyCardInfoFragment.creditCardName = wallet.mainDisplayText;
        synchronyCardInfoFragment.imageUrl = wallet.imageUrl;
        // This fixed lowercase value is what identifies the provider to the inherited card-info
        // logic.
        synchronyCardInfoFragment.fundingProviderType = "synchrony";

        return synchronyCardInfoFragment;
    }

    @Override
    protected void initView() {
        // The base setup runs first. The pay button is then forced visible, whatever visibility
        // the layout gives it.
        super.initView();

        paySynchronyButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected SynchronyCardInfoPresenter generatePresenter() {
        return new SynchronyCardInfoPresenter();
    }

    @Override
    protected boolean showNickname() {
        return true;
    }

    @Override
    public void makeDeleteCardRequest() {
        // Progress is shown before the presenter call. On the failure path, onWalletDeleteFailed
        // hides it again.
        showProgress();
        getPresenter().removeWallet(wallet);
    }

    @Override
    public BaseDeleteCardFragment generateRemoveCardFragment() {
        return DeleteSynchronyCardFragment.createInstance();
    }

    @Override
    public String getRemoveCardFragmentTAG() {
        return DeleteSynchronyCardFragment.TAG;
    }

    /**
     * Only delegates to the base class; it adds no behaviour of its own.
     */
    @Override
    public void onWalletDeleteSuccessful(final int fundingSourcesCount) {
        super.onWalletDeleteSuccessful(fundingSourcesCount);
    }

    @Override
    public void onWalletDeleteFailed(final String error) {
        hideProgress();
        // error is treated as a localization key. A null or empty value leaves the detail line
        // empty under the fixed title.
        String errorMessage = !TextUtils.isEmpty(error) ? Application.getLocalizedString(error) : "";
        getMainActivity().showErrorMessage(Application.getLocalizedString("v4_wallet_label_couldnt_delete_funding_source"), errorMessage);
    }

    @OnClick(R.id.pay_in_synchrony)
    public void onPayInSynchronyClicked() {
        // The plug-in screen is added without animation and tagged with its simple class name, so
        // it can be found again by that name.
        addFragmentWithoutAnimation(new SynchronyPlugInFragment(), SynchronyPlugInFragment.class.getSimpleName());
    }
}
