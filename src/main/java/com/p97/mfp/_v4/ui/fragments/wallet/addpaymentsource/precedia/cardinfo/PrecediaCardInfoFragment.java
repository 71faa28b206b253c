/*
 * Shows one Precedia-funded wallet card and handles its deletion. newInstance copies display
 * fields from a Wallet into the base card screen. generateRemoveCardFragment supplies
 * DeletePrecediaCardFragment as the delete confirmation. makeDeleteCardRequest hands the wallet to
 * the presenter, and the two onWalletDelete callbacks handle the outcome.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.cardinfo;

import android.text.TextUtils;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseDeleteCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.delete.DeletePrecediaCardFragment;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

public class PrecediaCardInfoFragment extends BaseCardInfoFragment<PrecediaCardInfoPresenter> implements PrecediaCardInfoMvpView {

    public static final String TAG = PrecediaCardInfoFragment.class.getSimpleName();


    /**
     * Needs a non-null wallet with a non-null mainDisplayText, since both are dereferenced.
     * fundingProviderType is always merchant_link for this screen.
     */
    public static PrecediaCardInfoFragment newInstance(Wallet wallet) {
        PrecediaCardInfoFragment fragment = new PrecediaCardInfoFragment();

        fragment.wallet = wallet;
        fragment.title = wallet.cardIssuerId;
        fragment.cardNumber = wallet.mainDisplayText;
        // A leading three-dot mask is swapped for the localized label: "...1234" becomes the label
        // followed by "1234".
        if (fragment.cardNumber.startsWith("...")) {
            fragment.cardNumber = Application.getLocalizedString("v4_four_dots_label") + fragment.cardNumber.substring(3);
        }
        fragment.creditCardName = wallet.secondaryDisplayText;
        fragment.fundingProviderType = "merchant_link";
        fragment.imageUrl = wallet.imageUrl;

        return fragment;
    }

    @Override
    protected PrecediaCardInfoPresenter generatePresenter() {
        return new PrecediaCardInfoPresenter();
    }

    @Override
    public void makeDeleteCardRequest() {
        // Progress is shown before the request. The failure path below hides it, and success is
        // left to the base class.
        showProgress();
        getPresenter().removeWallet(wallet);
    }

    @Override
    public void onWalletDeleteSuccessful(int userPaymentSourceId) {
        super.onWalletDeleteSuccessful(userPaymentSourceId);
    }

    @Override
    public void onWalletDeleteFailed(String errorMessage) {
        hideProgress();
        // errorMessage is used as a localization key. Null or empty gives an empty detail line
        // under the fixed title.
        String tmp = "";
        if (!TextUtils.isEmpty(errorMessage))
            tmp = Application.getLocalizedString(errorMessage);

        getMainActivity().showErrorMessage(
            Application.getLocalizedString("v4_wallet_label_couldnt_delete_funding_source"), tmp);
    }

    @Override
    public BaseDeleteCardFragment generateRemoveCardFragment() {
        return DeletePrecediaCardFragment.createInstance();
    }

    @Override
    public String getRemoveCardFragmentTAG() {
        return DeletePrecediaCardFragment.TAG;
    }

    @Override
    protected boolean showNickname() {
        return true;
    }
}
