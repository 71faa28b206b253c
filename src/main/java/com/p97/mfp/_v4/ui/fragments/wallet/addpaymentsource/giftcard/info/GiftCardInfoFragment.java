/*
 * Shows a stored gift card and its balance on top of BaseCardInfoFragment, and starts its
 * deletion. newInstance copies the display fields out of the wallet. Balance lookups and deletion
 * are handed to GiftCardInfoPresenter, and balance results come back through showBalance and
 * onBalanceFailed. The confirmation step is GiftCardDeleteCardFragment, named by its TAG.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.giftcard.info;

import android.text.TextUtils;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseDeleteCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.giftcard.delete.GiftCardDeleteCardFragment;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

public class GiftCardInfoFragment extends BaseCardInfoFragment<GiftCardInfoPresenter> implements GiftCardInfoMvpView {
    /**
     * Fully qualified class name, which GiftCardDeleteCardFragment returns as its card info tag.
     */
    public static final String TAG = GiftCardInfoFragment.class.getName();

    /**
     * The wallet must be non-null, since its fields are read at once. Values go into instance
     * fields, not fragment arguments, and the funding provider type is fixed to
     * prepaid_closed_loop.
     */
    public static GiftCardInfoFragment newInstance(Wallet wallet) {
        GiftCardInfoFragment paymentSourceDetailsFragment = new GiftCardInfoFragment();
        paymentSourceDetailsFragment.wallet = wallet;
        paymentSourceDetailsFragment.title = wallet.cardIssuerId;
        paymentSourceDetailsFragment.cardNumber = wallet.lastFour;
        paymentSourceDetailsFragment.creditCardName = wallet.brandName;
        paymentSourceDetailsFragment.fundingProviderType = "prepaid_closed_loop";
        paymentSourceDetailsFragment.imageUrl = wallet.imageUrl;
        return paymentSourceDetailsFragment;
    }

    @Override
    protected GiftCardInfoPresenter generatePresenter() {
        return new GiftCardInfoPresenter();
    }

    @Override
    public void makeDeleteCardRequest() {
        // Progress is shown before the request starts; onWalletDeleteFailed hides it again.
        showProgress();
        getPresenter().removeWallet(wallet);
    }

    @Override
    public void onWalletDeleteSuccessful(int growlMessage) {
        super.onWalletDeleteSuccessful(growlMessage);
    }

    @Override
    public void onWalletDeleteFailed(String errorMsg) {
        hideProgress();
        // A non-empty errorMsg is used as a localization key, and its text becomes the second part
        // of the error message; a null or empty one leaves that part blank.
        String errorTitlePostFix = !TextUtils.isEmpty(errorMsg) ? Application.getLocalizedString(errorMsg) : "";
        getMainActivity().showErrorMessage(Application.getLocalizedString("v4_wallet_label_couldnt_delete_funding_source"), errorTitlePostFix);

    }

    @Override
    public BaseDeleteCardFragment generateRemoveCardFragment() {
        return GiftCardDeleteCardFragment.newInstance();
    }

    @Override
    protected void getCardBalanceIfAvailable() {
        // The presenter answers through showBalance or onBalanceFailed.
        getPresenter().getBalance(wallet);
    }

    @Override
    public void onBalanceFailed(String errMsg) {
        // Clears any earlier amount so that an old balance is not left on screen.
        balance_amount.setText("");
        // errMsg is already localized, and it is shown as given.
        getMainActivity().showSnackbar(errMsg);
    }

    @Override
    public void showBalance(String balance) {
        // The presenter passes two-decimal text, so "7.50" is shown as "$7.50"; the dollar sign is
        // fixed whatever the locale.
        balance = "$" + balance;
        balance_amount.setText(balance);
    }

    @Override
    public String getRemoveCardFragmentTAG() {
        return GiftCardDeleteCardFragment.TAG;
    }

    @Override
    protected boolean showNickname() {
        return false;
    }
}
