/*
 * Shows and deletes a stored wallet card from the "bim" funding provider, reusing the generic
 * card-info screen. newInstance copies the wallet's display fields into the base-class fields. The
 * delete flow pairs this screen with DeleteBIMCardFragment through a generator and a tag.
 * makeDeleteCardRequest hands the wallet to the presenter for removal, and the onWalletDelete
 * callbacks handle success and failure.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.bim.cardinfo;

import android.text.TextUtils;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseDeleteCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.bim.delete.DeleteBIMCardFragment;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

public class BIMCardInfoFragment extends BaseCardInfoFragment<BIMCardInfoPresenter> implements BIMCardInfoMvpView {
    public final static String TAG = BIMCardInfoFragment.class.getSimpleName();

    /**
     * The wallet must be non-null because every line reads from it. Both title and cardNumber take
     * mainDisplayText, and creditCardName takes secondaryDisplayText.
     */
    public static BIMCardInfoFragment newInstance(SupportedFunding bim, Wallet wallet) {
        BIMCardInfoFragment bimCardInfoFragment = new BIMCardInfoFragment();
        bimCardInfoFragment.supportedFunding = bim;
        bimCardInfoFragment.wallet = wallet;
        bimCardInfoFragment.title = wallet.mainDisplayText;
        bimCardInfoFragment.cardNumber = wallet.mainDisplayText;
        bimCardInfoFragment.creditCardName = wallet.secondaryDisplayText;
        bimCardInfoFragment.fundingProviderType = "bim";
        bimCardInfoFragment.imageUrl = wallet.imageUrl;
        return bimCardInfoFragment;
    }

    @Override
    protected boolean showNickname() {
        return false;
    }

    @Override
    protected BIMCardInfoPresenter generatePresenter() {
        return new BIMCardInfoPresenter();
    }

    @Override
    public void makeDeleteCardRequest() {
        // The progress indicator is shown before the request. The failure path below hides it
        // again, while success leaves that to the base class.
        showProgress();
        getPresenter().removeWallet(wallet);
    }

    @Override
    public void onWalletDeleteSuccessful(int walletId) {
        super.onWalletDeleteSuccessful(walletId);
    }

    @Override
    public void onWalletDeleteFailed(String error) {
        hideProgress();
        // A null or empty error gives an empty body. Any other value is used as a localization
        // key, so error "k" becomes Application.getLocalizedString("k").
        String body = error == null || TextUtils.isEmpty(error) ? "" : Application.getLocalizedString(error);
        getMainActivity().showErrorMessage(Application.getLocalizedString("v4_wallet_label_couldnt_delete_funding_source"), body);
    }

    @Override
    public BaseDeleteCardFragment generateRemoveCardFragment() {
        // Counterpart of DeleteBIMCardFragment.getCardInfoFragmentTAG, which returns this class's
        // TAG.
        return DeleteBIMCardFragment.createInstance();
    }

    @Override
    public String getRemoveCardFragmentTAG() {
        return DeleteBIMCardFragment.TAG;
    }
}
