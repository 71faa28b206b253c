/*
 * Shows a loyalty-only funding source and lets the user delete it. One factory copies display
 * texts and image from an existing Wallet. The other builds the screen from a barcode string
 * alone, with a generic image and no Wallet. Deleting shows progress and hands the wallet to the
 * presenter's removeWallet. A failure hides progress and shows a localized error. The confirmation
 * step is DeleteLoyaltyOnlyCardFragment, whose TAG this class also reports.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.loyaltyonly.cardinfo;

import android.text.TextUtils;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseDeleteCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.loyaltyonly.delete.DeleteLoyaltyOnlyCardFragment;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

public class LoyaltyOnlyCardInfoFragment extends BaseCardInfoFragment<LoyaltyOnlyCardInfoPresenter> implements LoyaltyOnlyCardInfoMvpView {
    public static final String TAG = LoyaltyOnlyCardInfoFragment.class.getSimpleName();

    /**
     * Android needs this public no-argument constructor to recreate the fragment.
     */
    public LoyaltyOnlyCardInfoFragment() {
    }

    public static LoyaltyOnlyCardInfoFragment newInstance(Wallet wallet) {
        LoyaltyOnlyCardInfoFragment fragment = new LoyaltyOnlyCardInfoFragment();
        fragment.wallet = wallet;
        fragment.title = "Loyalty Only";
        fragment.cardNumber = wallet.mainDisplayText;
        fragment.creditCardName = wallet.secondaryDisplayText;
        fragment.fundingProviderType = "loyalty_only";
        fragment.imageUrl = wallet.imageUrl;
        return fragment;
    }

    /**
     * The barcode variant never assigns wallet and sets creditCardName to an empty string;
     * fundingProviderType is the same as in the Wallet variant.
     */
    public static LoyaltyOnlyCardInfoFragment newInstance(String barcode) {
        LoyaltyOnlyCardInfoFragment fragment = new LoyaltyOnlyCardInfoFragment();
        fragment.title = "Loyalty Only";
        fragment.cardNumber = barcode;
        fragment.creditCardName = "";
        fragment.fundingProviderType = "loyalty_only";
        fragment.imageUrl = "https://images.example/paymentimages/generic.png";
        return fragment;
    }

    @Override
    protected LoyaltyOnlyCardInfoPresenter generatePresenter() {
        return new LoyaltyOnlyCardInfoPresenter();
    }

    @Override
    protected boolean showNickname() {
        return true;
    }

    @Override
    public void makeDeleteCardRequest() {
        // Progress is shown before the call, and onWalletDeleteFailed hides it again.
        showProgress();
        getPresenter().removeWallet(wallet);
    }

    @Override
    public void onWalletDeleteSuccessful(int walletId) {
        super.onWalletDeleteSuccessful(walletId);
    }

    @Override
    public void onWalletDeleteFailed(String message) {
        hideProgress();
        // A null or empty message is not sent to the localizer and becomes an empty detail, so for
        // "" only the headline text carries information.
        String finalMessage = !TextUtils.isEmpty(message) ? Application.getLocalizedString(message) : "";
        getMainActivity().showErrorMessage(Application.getLocalizedString("v4_wallet_label_couldnt_delete_funding_source"), finalMessage);
    }

    @Override
    public BaseDeleteCardFragment generateRemoveCardFragment() {
        return DeleteLoyaltyOnlyCardFragment.createInstance();
    }

    @Override
    public String getRemoveCardFragmentTAG() {
        return DeleteLoyaltyOnlyCardFragment.TAG;
    }
}
