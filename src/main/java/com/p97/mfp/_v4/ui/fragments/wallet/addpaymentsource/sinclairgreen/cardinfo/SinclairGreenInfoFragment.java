/*
 * Shows a registered Sinclair Green wallet on the shared card-info screen, with the nickname
 * enabled and removal supported. newInstance copies display fields from the wallet. A delete
 * request goes through SinclairGreenInfoPresenter, which reports back through
 * onWalletDeleteSuccessful or onWalletDeleteFailed. The removal dialog comes from
 * SinclairGreenDeleteCardFragment.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.sinclairgreen.cardinfo;

import android.text.TextUtils;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseDeleteCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.sinclairgreen.delete.SinclairGreenDeleteCardFragment;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

public class SinclairGreenInfoFragment extends BaseCardInfoFragment<SinclairGreenInfoPresenter> implements SinclairGreenInfoMvpView {

    public static final String TAG = SinclairGreenInfoFragment.class.getName();

    public static SinclairGreenInfoFragment newInstance(Wallet wallet) {
        SinclairGreenInfoFragment fragment = new SinclairGreenInfoFragment();
        fragment.wallet = wallet;
        // The issuer id serves as the title, and the secondary display text serves as the card
        // name.
        fragment.title = wallet.cardIssuerId;
        fragment.creditCardName = wallet.secondaryDisplayText;
        fragment.imageUrl = wallet.imageUrl;
        fragment.fundingProviderType = "p97token";
        return fragment;
    }

    @Override
    protected SinclairGreenInfoPresenter generatePresenter() {
        return new SinclairGreenInfoPresenter();
    }

    @Override
    protected boolean showNickname() {
        return true;
    }

    @Override
    public void makeDeleteCardRequest() {
        // Progress is hidden on failure in onWalletDeleteFailed; success defers to the base
        // handler.
        showProgress();
        getPresenter().removeWallet(wallet);
    }

    @Override
    public void onWalletDeleteSuccessful(int sourceId) {
        super.onWalletDeleteSuccessful(sourceId);
    }

    @Override
    public void onWalletDeleteFailed(String errorKey) {
        hideProgress();
        // An empty or null key leaves the detail text empty, so the error shows only its heading.
        String message = "";
        if (!TextUtils.isEmpty(errorKey)) {
            message = Application.getLocalizedString(errorKey);
        }
        getMainActivity().showErrorMessage(Application.getLocalizedString("v4_wallet_label_couldnt_delete_funding_source"), message);
    }

    @Override
    public BaseDeleteCardFragment generateRemoveCardFragment() {
        return SinclairGreenDeleteCardFragment.newInstance();
    }

    @Override
    public String getRemoveCardFragmentTAG() {
        return SinclairGreenDeleteCardFragment.TAG;
    }
}
