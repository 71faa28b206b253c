/*
 * Shows the details of a mock funding source and handles its removal. Instances come from two
 * factory methods that fill the base-class display fields: one copies them from a Wallet, the
 * other uses a bare card number with a fixed name and image. A delete request shows progress and
 * passes the stored wallet to the presenter. A failure hides progress and shows a localized error.
 * The delete confirmation is a DeleteMockCardFragment, matched to this screen by tags.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.mock.cardinfo;

import android.text.TextUtils;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseDeleteCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.mock.delete.DeleteMockCardFragment;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

public class MockCardInfoFragment extends BaseCardInfoFragment<MockCardInfoPresenter>
        implements MockCardInfoMvpView {

    /**
     * Simple class name. DeleteMockCardFragment returns it as its card info tag, which ties the
     * two screens together.
     */
    public static final String TAG = MockCardInfoFragment.class.getSimpleName();

    /**
     * The fields are set directly on the new instance. mainDisplayText becomes the card number,
     * secondaryDisplayText becomes the card name, and the provider type is fixed to "mock".
     */
    public static MockCardInfoFragment newInstance(Wallet wallet) {
        MockCardInfoFragment mockCardInfoFragment = new MockCardInfoFragment();
        mockCardInfoFragment.wallet = wallet;

        mockCardInfoFragment.title = "Mock";
        mockCardInfoFragment.cardNumber = wallet.mainDisplayText;
        mockCardInfoFragment.creditCardName = wallet.secondaryDisplayText;
        mockCardInfoFragment.imageUrl = wallet.imageUrl;
        mockCardInfoFragment.fundingProviderType = "mock";

        return mockCardInfoFragment;
    }

    /**
     * Unlike the Wallet overload, this one never assigns wallet. The card name is empty and the
     * image is a fixed generic one.
     */
    public static MockCardInfoFragment newInstance(String cardNumber) {
        MockCardInfoFragment mockCardInfoFragment = new MockCardInfoFragment();

        mockCardInfoFragment.title = "Mock";
        mockCardInfoFragment.cardNumber = cardNumber;
        mockCardInfoFragment.creditCardName = "";
        mockCardInfoFragment.imageUrl = "https://cdn.example/paymentimages/generic.png";
        mockCardInfoFragment.fundingProviderType = "mock";

        return mockCardInfoFragment;
    }

    @Override
    protected MockCardInfoPresenter generatePresenter() {
        return new MockCardInfoPresenter();
    }

    @Override
    protected boolean showNickname() {
        return true;
    }

    @Override
    public void makeDeleteCardRequest() {
        showProgress();
        getPresenter().removeWallet(wallet);
    }

    @Override
    public void onWalletDeleteSuccessful(int tag) {
        super.onWalletDeleteSuccessful(tag);
    }

    @Override
    public void onWalletDeleteFailed(String errorMessage) {
        hideProgress();

        // A null or empty message gives an empty description. Any other message is used as a
        // localization key, so a server text that is not a key is passed to getLocalizedString as
        // it is.
        String errorDescription = !TextUtils.isEmpty(errorMessage)
                ? Application.getLocalizedString(errorMessage) : "";
        getMainActivity().showErrorMessage(Application
                .getLocalizedString("v4_wallet_label_couldnt_delete_funding_source"), errorDescription);
    }

    @Override
    public BaseDeleteCardFragment generateRemoveCardFragment() {
        return DeleteMockCardFragment.createInstance();
    }

    @Override
    public String getRemoveCardFragmentTAG() {
        return DeleteMockCardFragment.TAG;
    }
}
