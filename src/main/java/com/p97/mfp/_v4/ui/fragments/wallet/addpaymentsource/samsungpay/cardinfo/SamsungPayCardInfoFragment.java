/*
 * Shows a Samsung Pay wallet entry on the shared card-info screen with several base features
 * turned off. newInstance fills the base fields. initView hides the card number and both delete
 * controls. generateBackground draws fixed card art on a white background. The delete hooks are
 * left empty or return null, and showNickname returns false.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.samsungpay.cardinfo;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoMvpView;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoPresenter;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseDeleteCardFragment;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

public class SamsungPayCardInfoFragment extends BaseCardInfoFragment implements BaseCardInfoMvpView {
    public static final String TAG = SamsungPayCardInfoFragment.class.getName();

    @Override
    protected boolean showNickname() {
        return false;
    }

    public static SamsungPayCardInfoFragment newInstance(Wallet wallet) {
        SamsungPayCardInfoFragment samsungPayCardInfoFragment = new SamsungPayCardInfoFragment();
        samsungPayCardInfoFragment.wallet = wallet;
        // A fixed string fills cardNumber, and the text view that would show it is hidden in
        // initView.
        samsungPayCardInfoFragment.cardNumber = "v4_samsung_pay_title";
        samsungPayCardInfoFragment.fundingProviderType = "samsung_pay";
        return samsungPayCardInfoFragment;
    }

    @Override
    protected void initView() {
        // The base setup runs first, and only then are its views hidden.
        super.initView();
        tvCardNumber.setVisibility(View.GONE);
        textview_delete.setVisibility(View.GONE);
        imageview_delete.setVisibility(View.GONE);
    }

    @Override
    protected void generateBackground() {
        // Clipping to the outline keeps the FIT_XY-stretched art inside the container's shape.
        backgroundCardContainer.setClipToOutline(true);
        backgroundCardContainer.setBackgroundColor(Color.WHITE);
        cardImage.setImageResource(R.drawable.ic_samsung_pay_card_art);
        cardImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    protected BaseCardInfoPresenter generatePresenter() {
        // The base card-info presenter as it is: this screen makes no network calls of its own.
        return new BaseCardInfoPresenter<BaseCardInfoMvpView>() {};
    }

    /**
     * Left empty; the delete text and icon are hidden in initView.
     */
    @Override
    public void makeDeleteCardRequest() {
        //do nothing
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
