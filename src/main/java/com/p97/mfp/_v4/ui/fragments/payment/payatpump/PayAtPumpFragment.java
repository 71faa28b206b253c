/*
 * Drives the pay-at-pump screen: it shows the chosen pump, the authorization amount and an
 * optional car wash, then builds a payment processor and opens the purchase progress screen.
 * Amounts read from the main activity are in cents and are divided by 100 for display and payment.
 * When the userAuthLimit preference equals FILL_UP, the label shows fill up and the wallet's auth
 * limit is sent as the amount. onSelectedPumpChanged, onSelectedPumpPriceChanged and
 * onCarWashChanged update the labels. The car wash item kept by onCarWashChanged goes into every
 * payment processor built here.
 */
package com.p97.mfp._v4.ui.fragments.payment.payatpump;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.payment.BasePaymentFragment;
import com.p97.mfp._v4.ui.fragments.purchaseprogress.PurchaseProgressFragment;
import com.p97.mfp._v4.ui.fragments.selectpumpprice.SelectPumpPriceFragment;
import com.p97.mfp._v4.ui.paymentprocessors.PaymentProcessor;
import com.p97.mfp._v4.ui.paymentprocessors.PaymentProcessorBuilder;
import com.p97.mfp.fraud.KountSDKManager;
import com.p97.mfp.helpers.P97Formatter;
import com.p97.mfp.preferences.MaxAmountPreferences_;
import com.p97.mfp.ui.utils.UIUtils;
import com.p97.opensourcesdk.network.responses.homeinforesponse.carwashdetails.CarWashItem;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

public class PayAtPumpFragment extends BasePaymentFragment<PayAtPumpPresenter> implements PayAtPumpMvpView {

    public static final String TAG = PayAtPumpFragment.class.getSimpleName();
    /**
     * Set by onCarWashChanged; null means no car wash, and it is passed as-is to the payment
     * processor.
     */
    private CarWashItem carWashItem;
    /**
     * Assigned in initView; everywhere else it is read through getMaxAmountPreferences.
     */
    MaxAmountPreferences_ maxAmountPreferences;
    /**
     * Sentinel compared with the userAuthLimit preference; when equal, the wallet auth limit
     * becomes the payment amount.
     */
    final long FILL_UP = -1;

    @BindView(R.id.tvPumpNumber)
    TextView pumpNumber;
    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.tvCarWashAmount)
    TextView tvCarWashAmount;
    @BindView(R.id.relativelayout_carwash)
    View relativelayout_carwash;
    @BindView(R.id.relativelayout_amount)
    View relativelayout_amount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Session data for the fraud SDK is collected only when its feature flag is on.
        if (Application.getFeaturePreferences().featureKountEnabled().get()) {
            KountSDKManager.getInstance().collectDataForThisSession();
        }
    }


    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_pay_at_pump;
    }

    @Override
    public void onResume() {
        super.onResume();
        tvstationName.requestFocus();
        UIUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        UIUtils.hideKeyboard(getActivity());
    }

    @Override
    protected PayAtPumpPresenter generatePresenter() {
        return new PayAtPumpPresenter();
    }

    @Override
    protected void initView() {
        // Assigned before super.initView(); the getter would also create it if it were still null.
        maxAmountPreferences = new MaxAmountPreferences_(getActivity());

        super.initView();

        final FragmentManager fm = getActivity().getSupportFragmentManager();
        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().clearFleetPromptValues();
                // popBackStack only queues a pop, so getBackStackEntryCount stays fixed through
                // the loop and one pop is queued per entry, emptying the stack.
                for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                    fm.popBackStack();
                }
            }
        });
        MainActivity mainActivity = getMainActivity();
        // Concatenating with an empty string turns the int into text, avoiding the setText(int)
        // resource-id overload.
        pumpNumber.setText("" + mainActivity.getPumpNumber());
        tvCarWashAmount.setText(Application.getLocalizedString("v4_select_common"));

        // hide car wash when the station has no car wash details
        if (mainActivity.getCarWashDetails() == null) {
            relativelayout_carwash.setVisibility(View.GONE);
        }

        // no station details, leave the screen
        if (mainActivity.getStationDetails() == null) {
            // Without station details the back stack is popped and the method returns, skipping
            // the amount row, the wallet check and the screen log.
            fm.popBackStack();
            return;
        }

        if (mainActivity.getStationDetails().isFullService()) {
            relativelayout_amount.setVisibility(View.VISIBLE);
        } else {
            relativelayout_amount.setVisibility(View.GONE);
        }

        checkWalletSupport("outside");

        Application.logFireBaseScreenLoaded(getActivity(), "PayAtPumpAuthorizeScreen");
    }

    @Override
    public void reloadFundingsIfNeeded() {
        // Returns early when the fragment is not attached, since the labels and main activity are
        // used below.
        if (!isAdded()) {
            return;
        }

        super.reloadFundingsIfNeeded();

        // If fill up is selected, the label shows fill up. Otherwise the pump amount in cents is
        // capped at the wallet auth limit, and zero also shows fill up. Example: 15000 cents is
        // 150.0, shown as 100.0 when authLimit is 100.0; 2500 cents shows 25.0.
        if(getMaxAmountPreferences().userAuthLimit().get() == FILL_UP) {
            tvAmount.setText(Application.getLocalizedString("v4_at_pump_fill_up_button"));
        } else {
            double amount = getMainActivity().getPumpAmount() / 100.0;
            if(amount > this.currentWallet.authLimit){
                tvAmount.setText(P97Formatter.formatPrice(this.currentWallet.authLimit));
            } else if(amount == 0){
                tvAmount.setText(Application.getLocalizedString("v4_at_pump_fill_up_button"));
            } else {
                tvAmount.setText(P97Formatter.formatPrice(amount));
            }
        }

        // The amount row becomes clickable only after the label has been set here.
        relativelayout_amount.setEnabled(true);
    }

    @OnClick(R.id.relativelayout_carwash)
    public void onCarWashClicked() {
        getMainView().showCarWash();

        Application.logFireBaseButtonClick(getActivity(), "CarWashButtonClick");
    }


    @OnClick(R.id.relativelayout_pumpnumber)
    public void onPumpNumberClicked() {
        // clickEnable blocks reopening pump selection for 1500 ms after a click. It is cleared on
        // every click and restored by a runnable posted on the pump label.
        if (clickEnable)
            getMainView().showSelectPump();

        clickEnable = false;

        pumpNumber.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickEnable = true;
            }
        }, 1500);

        Application.logFireBaseButtonClick(getActivity(), "PumpNumberButtonClick");
    }


    @OnClick({R.id.relativelayout_amount})
    public void onAmountClicked() {
        // Price selection opens only when the user has at least one payment method.
        if (!getMainActivity().hasNoPaymentMethods()) {
            getMainView().showSelectPumpPrice(SelectPumpPriceFragment.TAG);
        }
    }



    @Override
    public void proceedPayment() {
        // The pay button is disabled first, so it cannot be tapped again while the payment is
        // being set up.
        getMainActivity().getBasePaymentFragment().enablePayButton(false);

        // Fill up sends the wallet auth limit; otherwise the pump amount in cents is converted,
        // e.g. 4000 becomes 40.0.
        double amount = getMaxAmountPreferences().userAuthLimit().get() == FILL_UP ? currentWallet.authLimit : getMainActivity().getPumpAmount() / 100.0;
        PaymentProcessor paymentProcessor = PaymentProcessorBuilder.generatePaymentProcessor(getActivity(), currentWallet, currentSupportedFunding, homeInfoResponse.stationDetails, getMainActivity().getPumpNumber(), carWashItem, amount);
        PurchaseProgressFragment purchaseProgressFragment = PurchaseProgressFragment.newInstance(paymentProcessor);

        String fundingProviderName = paymentProcessor.getSupportedFunding().fundingProviderName;

        // With the samsung_pay provider the progress screen is added without animation; every
        // other provider's slides in from the right.
        if (fundingProviderName.equals("samsung_pay")) {
            addFragmentWithoutAnimation(purchaseProgressFragment, PurchaseProgressFragment.TAG);
        } else
            addFragmentFromTheRightSide(purchaseProgressFragment, PurchaseProgressFragment.TAG);

        Application.logFireBaseButtonClick(getActivity(), "PayAtPumpProceedPayment");
    }

    @Override
    public void onWalletChanged(Wallet newWallet) {
        super.onWalletChanged(newWallet);
        checkWalletSupport("outside");
        if(currentWallet != null) {
            // Unless fill up is selected, a non-positive wallet auth limit is replaced by 1.0. For
            // example, 0 becomes 1.0 and 75.0 stays 75.0, so the cap in reloadFundingsIfNeeded
            // stays positive.
            if (getMaxAmountPreferences() != null && getMaxAmountPreferences().userAuthLimit().get() != FILL_UP) {
                    currentWallet.authLimit = currentWallet.getAuthLimit() <= 0.0d ? 1.0d : currentWallet.getAuthLimit();
            }
        }
        Application.logFireBaseButtonClick(getActivity(), "WalletChanged");
    }


    public void onSelectedPumpChanged(int pump) {
        pumpNumber.setText("" + pump);
        Application.logFireBaseButtonClick(getActivity(), "SelectPumpChange");
    }

    public void onSelectedPumpPriceChanged(long price) {
        if(getMaxAmountPreferences().userAuthLimit().get() == FILL_UP) {
            tvAmount.setText(Application.getLocalizedString("v4_at_pump_fill_up_button"));
        } else {
            // The price arrives in cents: 4000 is passed to the formatter as 40.0.
            tvAmount.setText(P97Formatter.formatPrice(price / 100.0));
        }
        Application.logFireBaseButtonClick(getActivity(), "PumpPriceChange");
    }

    public void onCarWashChanged(CarWashItem carWashItem) {
        this.carWashItem = carWashItem;
        // With no car wash, the activity's car wash amount is reset to 0. Otherwise the price is
        // stored in cents, e.g. 5.5 becomes 550, with the int cast dropping any fraction of a
        // cent.
        if (carWashItem == null) {
            tvCarWashAmount.setText(Application.getLocalizedString("v4_at_pump_no_car_wash"));
            getMainActivity().setCarWashAmount(0);
        } else {
            tvCarWashAmount.setText(P97Formatter.formatPrice(carWashItem.price));
            getMainActivity().setCarWashAmount((int) (carWashItem.price * 100.0));
        }
        Application.logFireBaseButtonClick(getActivity(), "onCarWashChanged");
    }

    /**
     * Creates the preferences lazily, so callers get a non-null value even if initView has not
     * run.
     */
    MaxAmountPreferences_ getMaxAmountPreferences() {
        if (maxAmountPreferences == null)
            maxAmountPreferences = new MaxAmountPreferences_(getActivity());

        return maxAmountPreferences;
    }

    /**
     * Builds a processor with the same amount rule as proceedPayment, without disabling the pay
     * button or opening the progress screen.
     */
    public PaymentProcessor generatePaymentProccessor() {
        double amount = getMaxAmountPreferences().userAuthLimit().get() == FILL_UP ? currentWallet.authLimit : getMainActivity().getPumpAmount() / 100.0;
        return PaymentProcessorBuilder.generatePaymentProcessor(getActivity(), currentWallet, currentSupportedFunding, homeInfoResponse.stationDetails, getMainActivity().getPumpNumber(), carWashItem, amount);
    }
}
