/*
 * Shows the details of a saved ZipLine funding source and lets the user delete it, building on
 * BaseCardInfoFragment. newInstance fills the base fields directly. The delete request goes to
 * ZiplineCardInfoPresenter.removeWallet, and the answer comes back through
 * onWalletDeleteSuccessful or onWalletDeleteFailed. While the request runs, showProgress hides the
 * expiry labels and the divider, and hideProgress brings them back. DeleteZiplineCardFragment
 * supplies the confirmation screen.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.cardinfo;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseDeleteCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.delete.DeleteZiplineCardFragment;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

public class ZiplineCardInfoFragment extends BaseCardInfoFragment<ZiplineCardInfoPresenter> implements ZiplineCardInfoMvpView {

    public static final String TAG = ZiplineCardInfoFragment.class.getSimpleName();

    @BindView(R.id.exp_date_label)
    TextView textview_account_label_1;
    @BindView(R.id.exp_date_mmyy)
    TextView textview_account_label_2;
    @BindView(R.id.bottom_divider)
    View bottom_divider;

    /**
     * Sets the base-class fields on the new instance directly instead of putting them in an
     * arguments Bundle; title and creditCardName are both "ZipLine" and the provider type is
     * "zip_line".
     */
    public static ZiplineCardInfoFragment newInstance(SupportedFunding supportedFunding, Wallet wallet) {
        ZiplineCardInfoFragment ZiplineCardInfoFragment = new ZiplineCardInfoFragment();
        ZiplineCardInfoFragment.supportedFunding = supportedFunding;
        ZiplineCardInfoFragment.wallet = wallet;
        ZiplineCardInfoFragment.title = "ZipLine";
        ZiplineCardInfoFragment.creditCardName= "ZipLine";
        ZiplineCardInfoFragment.fundingProviderType= "zip_line";

        return ZiplineCardInfoFragment;
    }

    @Override
    protected void initView() {
        super.initView();
    }


    @Override
    protected ZiplineCardInfoPresenter generatePresenter() {
        return new ZiplineCardInfoPresenter();
    }

    @Override
    public void makeDeleteCardRequest() {
        // Progress is shown before the request so the labels are hidden while removeWallet runs;
        // onWalletDeleteFailed undoes this with hideProgress.
        showProgress();
        getPresenter().removeWallet(wallet);
    }

    @Override
    public void onWalletDeleteSuccessful(int walletId) {
        // Delegates wholly to the base class; unlike the failure path, hideProgress isn't called
        // here.
        super.onWalletDeleteSuccessful(walletId);
    }

    @Override
    public void onWalletDeleteFailed(String errorMessageKey) {
        hideProgress();

        // TextUtils.isEmpty is true for both null and "", so a missing key gives an empty subtitle
        // instead of a lookup; in this method the title is always the fixed couldn't-delete
        // string.
        String subTitle = !TextUtils.isEmpty(errorMessageKey) ? Application.getLocalizedString(errorMessageKey) : "";
        getMainActivity().showErrorMessage(
                Application.getLocalizedString("v4_wallet_label_couldnt_delete_funding_source"), subTitle);
    }

    @Override
    public void showProgress() {
        super.showProgress();
        // These three views are hidden together here and shown together in hideProgress, so a view
        // added to one method needs adding to the other.
        textview_account_label_1.setVisibility(View.GONE);
        textview_account_label_2.setVisibility(View.GONE);
        bottom_divider.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        textview_account_label_1.setVisibility(View.VISIBLE);
        textview_account_label_2.setVisibility(View.VISIBLE);
        bottom_divider.setVisibility(View.VISIBLE);
    }

    @Override
    public BaseDeleteCardFragment generateRemoveCardFragment() {
        // Pairs with getRemoveCardFragmentTAG, which returns this fragment's TAG, the simple class
        // name.
        return DeleteZiplineCardFragment.createInstance();
    }

    @Override
    public String getRemoveCardFragmentTAG() {
        return DeleteZiplineCardFragment.TAG;
    }

    @Override
    protected boolean showNickname() {
        return false;
    }
}
