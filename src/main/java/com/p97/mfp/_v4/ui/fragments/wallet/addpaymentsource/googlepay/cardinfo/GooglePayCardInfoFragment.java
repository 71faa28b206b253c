/*
 * Shows the info card for a wallet whose funding provider type is "google_pay", on top of the
 * shared BaseCardInfoFragment screen. newInstance fills the inherited fields. initView then hides
 * the card number and both delete controls, and generateBackground draws a white card with the
 * payment mark. The nickname is switched off, the delete callbacks do nothing and both remove-card
 * hooks return null.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.googlepay.cardinfo;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseDeleteCardFragment;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

public class GooglePayCardInfoFragment extends BaseCardInfoFragment<GooglePayCardInfoPresenter> implements GooglePayCardInfoMvpView {
    public static final String TAG = GooglePayCardInfoFragment.class.getSimpleName();

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay even
     * though newInstance is the normal entry point.
     */
    public GooglePayCardInfoFragment(){
    }

    public static GooglePayCardInfoFragment newInstance(Wallet wallet) {
        GooglePayCardInfoFragment fragment = new GooglePayCardInfoFragment();
        fragment.wallet = wallet;
        // cardNumber holds a localization key here rather than a number, and its text view is
        // hidden in initView.
        fragment.cardNumber = "v4_google_pay_title";
        fragment.fundingProviderType = "google_pay";
        return fragment;
    }

    @Override
    protected GooglePayCardInfoPresenter generatePresenter() {
        return new GooglePayCardInfoPresenter();
    }

    @Override
    protected void initView() {
        super.initView();

        tvCardNumber.setVisibility(View.GONE);
        textview_delete.setVisibility(View.GONE);
        imageview_delete.setVisibility(View.GONE);
    }

    @Override
    protected void generateBackground() {
        backgroundCardContainer.setClipToOutline(true);
        backgroundCardContainer.setBackgroundColor(Color.WHITE);
        cardImage.setImageResource(R.drawable.ic_google_pay_mark);
        // FIT_XY stretches the mark to fill the view in both directions without keeping its aspect
        // ratio.
        cardImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    protected boolean showNickname() {
        return false;
    }

    @Override
    public void makeDeleteCardRequest() {

    }

    @Override
    public void onWalletDeleteSuccessful(int walletId) {

    }

    @Override
    public void onWalletDeleteFailed(String message) {

    }

    @Override
    public BaseDeleteCardFragment generateRemoveCardFragment() {
        return null;
    }

    @Override
    public String getRemoveCardFragmentTAG() {
        return null;
    }
}
