/*
 * Card-info screen for the "chase_pay" provider, working in two modes chosen by the "provider"
 * argument. The first newInstance shows an existing wallet with provider false and hides the
 * set-as-preferred button. The other two build a blank wallet with provider true and show that
 * button. generateBackground draws default card art when no funding list was given, otherwise it
 * loads the provider's large image. Deleting unprovisions through the main activity and removes
 * the preferred wallet, and success pops two back-stack entries.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.chasepay.cardinfo;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseCardInfoFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseDeleteCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.chasepay.delete.DeleteChasepayFragment;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;
import com.squareup.picasso.Picasso;

import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class ChasepayCardInfoFragment extends BaseCardInfoFragment <ChasepayCardInfoPresenter> implements ChasepayCardInfoMvpView {
    public final static String TAG = ChasepayCardInfoFragment.class.getSimpleName();
    /**
     * Stays null unless a factory passed a list. Null selects the default art and is also passed
     * unchanged to unprovisionChasePay.
     */
    List<SupportedFunding> fundingSources;

    @Override
    protected void generateBackground() {
        backgroundCardContainer.setBackgroundColor(Color.WHITE);
        backgroundCardContainer.setClipToOutline(true);

        // A null list stretches the default drawable with FIT_XY and returns, so no image load
        // starts. An empty list instead leaves cardImage untouched.
        if (fundingSources == null) {
            cardImage.setBackgroundResource(R.drawable.credit_card_art_default);
            cardImage.setScaleType(ImageView.ScaleType.FIT_XY);
            return;
        }

        // Every matching source with a large image starts a load into the same cardImage. Picasso
        // cancels an earlier request for the same target, so only the last one is shown.
        for (SupportedFunding sourceFunding : fundingSources) {
            if (sourceFunding.fundingProviderName.equals("chase_pay")) {
                if (sourceFunding.payload != null && sourceFunding.payload.largeImageUrl != null) {

                    // Corner radius 10 with a margin of 2, in pixels. centerCrop below needs the
                    // resize to 500 by 300 to know its target size.
                    RoundedCornersTransformation rct = new RoundedCornersTransformation(10, 2);
                    Picasso.with(getContext())
                            .load(sourceFunding.payload.largeImageUrl)
                            .centerCrop()
                            .resize(500, 300)
                            .transform(rct)
                            .into(cardImage);
                }
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();

        // Every factory sets "provider", so arguments exist when the fragment is built through
        // newInstance.
        if (getArguments().getBoolean("provider")) {
            // A missing wallet is replaced by one flagged mIsChasePayWallet with
            // userPaymentSourceId 1000. That id then feeds the click handler and the validation.
            if (wallet == null) {
                wallet = new Wallet();
                wallet.mIsChasePayWallet = true;
                wallet.userPaymentSourceId = 1000;
            }
            setPreferredClick(wallet.userPaymentSourceId);
            validatePreferredWallet(wallet.userPaymentSourceId);

            button_set_as_preferred.setVisibility(View.VISIBLE);
            divider_3.setVisibility(View.VISIBLE);

        } else {
            // Provider false means an existing wallet, so the set-as-preferred button is hidden.
            hidePrefferedPaymenButton();
        }

        textview_delete.setVisibility(View.VISIBLE);
        imageview_delete.setVisibility(View.VISIBLE);

        // Set after super.initView, so this localized title replaces anything the base wrote to
        // tvCardNumber in both modes.
        tvCardNumber.setText(Application.getLocalizedString("v4_chase_pay_title"));
        ivLogo.setImageResource(R.drawable.card_icon_chase_image);
    }

    /**
     * The id is captured once, but wallet is read at click time. The first tap while not preferred
     * sets the flag, reports the id with "chase_pay" and makes this the current wallet. Every tap,
     * including later ones, then refreshes the preferred state with the flag.
     */
    private void setPreferredClick(int userPaymentSourceId) {
        button_set_as_preferred.setOnClickListener(v -> {
            if (!walletIsPreferred) {
                walletIsPreferred = true;
                getMainActivity().updatePreferredPayment(userPaymentSourceId, "chase_pay");
                getMainActivity().setCurrentWallet(wallet);
            }
            setWalletIsPreffered(walletIsPreferred);
        });
    }

    @Override
    public void makeDeleteCardRequest() {
        // The whole funding list, possibly null, goes to the activity. wallet must be non-null for
        // the next call.
        getMainActivity().unprovisionChasePay(fundingSources);
        removePreferredWallet(wallet.userPaymentSourceId);
    }

    @Override
    public BaseDeleteCardFragment generateRemoveCardFragment() {
        return DeleteChasepayFragment.createInstance();
    }

    @Override
    public void onWalletDeleteSuccessful(int walletId) {
        // Two pops remove this screen and the back-stack entry beneath it.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        fm.popBackStack();
        fm.popBackStack();
    }

    @Override
    public void onWalletDeleteFailed(String errorBody) {
    }

    @Override
    protected boolean showNickname() {
        return false;
    }

    @Override
    protected ChasepayCardInfoPresenter generatePresenter() {
        return new ChasepayCardInfoPresenter();
    }

    @Override
    public String getRemoveCardFragmentTAG() {
        return DeleteChasepayFragment.TAG;
    }

    /**
     * Existing-wallet mode: the nickname becomes cardNumber, and the title is the localized
     * provider title.
     */
    public static ChasepayCardInfoFragment newInstance(Wallet wallet, String creditCardNickName, String creditCardName, String imageUrl, List<SupportedFunding> fundingSources) {
        ChasepayCardInfoFragment ccif = new ChasepayCardInfoFragment();
        ccif.wallet = wallet;
        ccif.cardNumber = creditCardNickName;
        ccif.creditCardName = creditCardName;
        ccif.fundingProviderType = "chase_pay";
        ccif.imageUrl = imageUrl;
        ccif.title = Application.getLocalizedString("v4_chase_pay_title");
        ccif.fundingSources = fundingSources;
        Bundle bundle = new Bundle();
        bundle.putBoolean("provider",false);
        ccif.setArguments(bundle);
        return ccif;
    }

    /**
     * Provider mode with a fresh wallet whose cardIssuerId is empty. fundingSources stays null, so
     * the default art is drawn.
     */
    public static ChasepayCardInfoFragment newInstance() {
        ChasepayCardInfoFragment ccif = new ChasepayCardInfoFragment();
        ccif.wallet = new Wallet();
        ccif.wallet.cardIssuerId = "";
        Bundle bundle = new Bundle();
        bundle.putBoolean("provider",true);
        ccif.setArguments(bundle);
        return ccif;
    }

    /**
     * Same as newInstance() but keeps the list, so generateBackground can load the provider's
     * image.
     */
    public static ChasepayCardInfoFragment newInstance(List<SupportedFunding> fundingSources) {
        ChasepayCardInfoFragment instance = newInstance();
        instance.fundingSources = fundingSources;
        return instance;
    }
}
