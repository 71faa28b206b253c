/*
 * Shows the details of one stored wallet card and handles its removal by filling fields inherited
 * from BaseCardInfoFragment before the fragment is shown. One factory copies display values from a
 * Wallet. The other takes a title and card name, fills in fixed values and sets no wallet.
 * Deletion goes through the presenter's removeWallet, and the result comes back through
 * onWalletDeleteSuccessful or onWalletDeleteFailed. The matching delete screen is created by
 * generateRemoveCardFragment and found by the TAG it reports.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.masterpass.cardinfo;

import android.text.TextUtils;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseDeleteCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.masterpass.delete.MasterPassDeleteCardFragment;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

public class MasterPassCardInfoFragment extends BaseCardInfoFragment<MasterPassCardInfoPresenter> implements MasterPassCardInfoMvpView {

    /**
     * Built from the simple class name; the delete fragment returns this value from
     * getCardInfoFragmentTAG, so both screens refer to each other through it.
     */
    public static final String TAG = MasterPassCardInfoFragment.class.getSimpleName();

    /**
     * Fields are assigned directly rather than through fragment arguments, so they live only in
     * this instance; wallet.mainDisplayText must be non-null, or startsWith throws.
     */
    public static MasterPassCardInfoFragment newInstance(Wallet wallet) {
        MasterPassCardInfoFragment fragment = new MasterPassCardInfoFragment();
        fragment.wallet = wallet;
        fragment.title = wallet.cardIssuerId;
        fragment.cardNumber = wallet.mainDisplayText;
        // Replaces a leading three-character prefix with a localized label; for "...4321",
        // substring(3) keeps "4321" and the label is put in front of it.
        if (fragment.cardNumber.startsWith("...")) {
            fragment.cardNumber = Application.getLocalizedString("v4_four_dots_label") + fragment.cardNumber.substring(3);
        }
        fragment.creditCardName = wallet.secondaryDisplayText;
        fragment.fundingProviderType = "master_pass";
        fragment.imageUrl = wallet.imageUrl;
        return fragment;
    }

    /**
     * Builds a fragment from a title and card name alone; wallet stays unset, and the card number
     * and image address are fixed values.
     */
    public static MasterPassCardInfoFragment newInstance(String title, String creditCardName) {
        MasterPassCardInfoFragment fragment = new MasterPassCardInfoFragment();
        fragment.title = title;
        fragment.cardNumber = "1234567898765432";
        fragment.creditCardName = creditCardName;
        fragment.fundingProviderType = "master_pass";
        fragment.imageUrl = "https://upload.wikimedia.org/wikipedia/commons/thumb/b/b7/MasterCard_Logo.svg/2000px-MasterCard_Logo.svg.png";
        return fragment;
    }

    /**
     * Called from<code>BaseCardInfoFragment</code> when the user wishes to remove the selected card
     */
    @Override
    public void makeDeleteCardRequest() {
        // Progress goes up before the request is sent; onWalletDeleteFailed takes it down again if
        // removal fails.
        showProgress();
        getPresenter().removeWallet(wallet);
    }

    /**
     * @return A newly instantiated <code>BaseDeleteCardFragment</code> object for the specific type
     * of card that we are using in the application
     */
    @Override
    public BaseDeleteCardFragment generateRemoveCardFragment() {
        return MasterPassDeleteCardFragment.createInstance();
    }

    @Override
    public String getRemoveCardFragmentTAG() {
        return MasterPassDeleteCardFragment.TAG;
    }

    @Override
    protected MasterPassCardInfoPresenter generatePresenter() {
        return new MasterPassCardInfoPresenter();
    }

    /**
     * Success handling is left entirely to BaseCardInfoFragment.
     */
    @Override
    public void onWalletDeleteSuccessful(int walletId) {
        super.onWalletDeleteSuccessful(walletId);
    }

    @Override
    public void onWalletDeleteFailed(String errorMessage) {
        hideProgress();
        // A non-empty message is treated as a localization key and resolved; a null or empty one
        // becomes an empty detail line under the fixed title.
        if (!TextUtils.isEmpty(errorMessage)) {
            errorMessage = Application.getLocalizedString(errorMessage);
        } else {
            errorMessage = "";
        }
        getMainActivity().showErrorMessage(Application.getLocalizedString("v4_wallet_label_couldnt_delete_funding_source"), errorMessage);
    }

    @Override
    protected boolean showNickname() {
        return true;
    }
}
