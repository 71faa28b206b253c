/*
 * Shows a stored checkout card and lets the user remove it, with most behaviour inherited from the
 * base card-info screen. newInstance copies the wallet's display fields into the base fields and
 * tags the screen with the "visa_checkout" funding provider type. makeDeleteCardRequest hands the
 * wallet to the presenter for removal, and the delete confirmation fragment is paired with this
 * screen by TAG.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.visacheckout.cardinfo;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoMvpView;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoPresenter;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseDeleteCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.visacheckout.delete.VisaCheckoutDeleteCardFragment;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

public class VisaCheckoutCardInfoFragment extends BaseCardInfoFragment<BaseCardInfoPresenter> implements BaseCardInfoMvpView {

    public static final String TAG = VisaCheckoutCardInfoFragment.class.getSimpleName();

    public static VisaCheckoutCardInfoFragment newInstance(Wallet wallet) {
        VisaCheckoutCardInfoFragment visaCheckoutCardInfoFragment = new VisaCheckoutCardInfoFragment();
        // wallet and its mainDisplayText are dereferenced here, so neither may be null.
        visaCheckoutCardInfoFragment.wallet = wallet;
        visaCheckoutCardInfoFragment.title = wallet.cardIssuerId;
        visaCheckoutCardInfoFragment.cardNumber = wallet.mainDisplayText;

        // Example: "...1234" becomes the localized four-dots label followed by "1234"; text
        // without the three-dot prefix is kept as is.
        if (visaCheckoutCardInfoFragment.cardNumber.startsWith("...")) {
            visaCheckoutCardInfoFragment.cardNumber =
                            Application.getLocalizedString("v4_four_dots_label")
                            + visaCheckoutCardInfoFragment.cardNumber.substring(3);
        }
        visaCheckoutCardInfoFragment.creditCardName = wallet.secondaryDisplayText;
        visaCheckoutCardInfoFragment.imageUrl = wallet.imageUrl;
        visaCheckoutCardInfoFragment.fundingProviderType = "visa_checkout";
        return visaCheckoutCardInfoFragment;
    }

    @Override
    public void makeDeleteCardRequest() {
        // Progress is shown before the removal request starts, and the presenter receives the same
        // wallet this screen was built from.
        showProgress();
        getPresenter().removeWallet(wallet);
    }

    @Override
    public BaseDeleteCardFragment generateRemoveCardFragment() {
        return new VisaCheckoutDeleteCardFragment();
    }

    @Override
    public String getRemoveCardFragmentTAG() {
        return VisaCheckoutDeleteCardFragment.TAG;
    }

    @Override
    protected BaseCardInfoPresenter generatePresenter() {
        return new VisaCheckoutCardInfoPresenter();
    }

    @Override
    protected boolean showNickname() {
        return true;
    }
}
