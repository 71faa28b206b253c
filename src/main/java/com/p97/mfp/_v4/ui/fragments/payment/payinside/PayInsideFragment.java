/*
 * Shows the pay-inside screen and, on proceed, opens a QR code screen built from the payment state
 * held by the base class. proceedPayment passes currentWallet, currentSupportedFunding and
 * homeInfoResponse's station details to PaymentProcessorBuilder and stacks QrCodeFragment on top.
 * When the Kount feature flag is on, onCreate starts device data collection. initView and
 * onWalletChanged both rerun checkWalletSupport with the same "inside" mode string.
 */
package com.p97.mfp._v4.ui.fragments.payment.payinside;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.payment.BasePaymentFragment;
import com.p97.mfp._v4.ui.fragments.qrcode.QrCodeFragment;
import com.p97.mfp._v4.ui.paymentprocessors.PaymentProcessorBuilder;
import com.p97.mfp.fraud.KountSDKManager;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

public class PayInsideFragment extends BasePaymentFragment<PayInsidePresenter> implements PayInsideMvpView {

    public static final String TAG = PayInsideFragment.class.getSimpleName();

    @BindView(R.id.tvCarWashAmount)
    TextView carWashAmount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Collection runs only while the feature flag is on, and because it sits in onCreate it
        // repeats each time the fragment is created again.
        if (Application.getFeaturePreferences().featureKountEnabled().get()) {
            KountSDKManager.getInstance().collectDataForThisSession();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_payinside;
    }

    @Override
    protected PayInsidePresenter generatePresenter() {
        return new PayInsidePresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        // Back navigation clears the activity's fleet prompt values and then empties the whole
        // back stack, not just this screen.
        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMainActivity().clearFleetPromptValues();
                FragmentManager fm = getActivity().getSupportFragmentManager();
                // Pops every entry of the back stack
                for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                    fm.popBackStack();
                }
            }
        });
        // onWalletChanged passes the same "inside" string, so the first load and each wallet
        // switch run the same support check.
        checkWalletSupport("inside");
        Application.logFireBaseButtonClick(getActivity(),"PaymentInStoreScreen");
    }

    @Override
    public void proceedPayment() {
        Application.logFireBaseButtonClick(getActivity(),"GenerateCodeButton");
        // The processor is built from the wallet, funding and station details the base class holds
        // at tap time, so those must be set before proceedPayment runs.
        QrCodeFragment qrCodeFragment = QrCodeFragment.newInstance(PaymentProcessorBuilder.generatePaymentProcessor(getActivity(),
                currentWallet,
                currentSupportedFunding,
                homeInfoResponse.stationDetails));
        addFragmentWithoutAnimation(qrCodeFragment, QrCodeFragment.TAG);
    }

    public static PayInsideFragment newInstance() {
        return new PayInsideFragment();
    }

    @Override
    public void onWalletChanged(Wallet wallet) {
        // super runs first, so any wallet state the base class keeps is updated before the support
        // check runs again.
        super.onWalletChanged(wallet);
        checkWalletSupport("inside");
        Application.logFireBaseButtonClick(getActivity(),"PayInsideOnWalletChanged");
    }
}
