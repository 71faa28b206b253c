/*
 * Runs the shared payment-confirmation screen. It shows the station name and address, draws the
 * selected wallet according to its funding provider, and decides whether Proceed is enabled before
 * passing control to a subclass's proceedPayment. initView reads the home info from MainActivity.
 * reloadFundingsIfNeeded and onWalletChanged set currentWallet and currentSupportedFunding
 * together and rebuild the wallet area through initWalletItems, whose provider switch sets
 * visibility, images and the Proceed state. initFleet fills fleet card prompt rows from
 * FleetPayDataPreferences_. onProceedPaymentClicked re-checks the provider rules (BIM contract,
 * Zipline lock, empty fleet values), may ask for a payment PIN, and only then calls
 * proceedPayment.
 */
package com.p97.mfp._v4.ui.fragments.payment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.activities.pin.PinActivity;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.bim.confirmtermsandconditions.ConfirmBIMTermsAndConditionsFragment;
import com.p97.mfp._v4.ui.fragments.bim.terms.BIMTermsAndConditionsFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.googlepay.GooglePayManager;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.samsungpay.SamsungPayManager;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.tns.AddTnsCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.add.ziplinepincode.ZiplinePincodeFragment;
import com.p97.mfp.internationalization.DateTimeFormatUtils;
import com.p97.mfp.preferences.FleetPayDataPreferences_;
import com.p97.mfp.preferences.LoyaltyTestingPreferences_;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.responses.V4HomeInfoResponse;
import com.p97.opensourcesdk.network.responses.fleetcard.FleetcardPrompt;
import com.p97.opensourcesdk.network.responses.homeinforesponse.stationdetails.StationDetails;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.WalletGrouping;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;
import com.p97.opensourcesdk.network.responses.zipline.ZiplineLoginResponse;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The presenter type must extend BasePaymentPresenter because initWalletItems calls
 * getPresenter().getBalance for prepaid closed-loop wallets.
 */
public abstract class BasePaymentFragment<T extends BasePaymentPresenter> extends PresenterFragment<T> {

    @BindView(com.p97.bsmart.R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.tvstationAddress)
    protected TextView tvstationAddress;

    @BindView(R.id.tvstationName)
    protected TextView tvstationName;

    @BindView(R.id.textview_wallet_maindisplaytext)
    protected TextView textview_wallet_maindisplaytext;

    @BindView(R.id.textview_proceedpayment)
    protected View textview_proceedpayment;

    @BindView(R.id.wallet_support_error_msg)
    protected TextView wallet_support_error_msg;


    @BindView(R.id.textview_enter_zip_line_pin)
    protected TextView textview_enter_zip_line_pin;

    @BindView(R.id.imageview_wallet_empty_deny_error)
    protected View imageview_error;

    @BindView(R.id.textview_confirm_bim_termns_and_conditions)
    protected TextView textview_confirm_bim_termns_and_conditions;

    @BindView(R.id.titleContainer)
    protected View titleContainer;

    @BindView(R.id.testingContainer)
    protected View testingContainer;

    @BindView(R.id.imageview)
    ImageView ivPayment;

    @BindView(R.id.imageview_long)
    ImageView ivPaymentLong;

    @BindView(R.id.tvPaymentLabel)
    TextView tvPaymentLable;

    @BindView(R.id.textview_1)
    TextView tvPaymentTitle;

    @BindView(R.id.loadingIndicator)
    View loadingIndicator;

    @BindView(R.id.tv_odometer_value)
    TextView tvOdometerValue;

    @BindView(R.id.tv_driver_id_value)
    TextView tvDriverIdValue;

    @BindView(R.id.tv_vehicle_number_value)
    TextView tvVehicleNumberValue;

    @BindView(R.id.tv_driver_number_value)
    TextView tvDriverNumberValue;

    @BindView(R.id.odometer_container)
    ConstraintLayout odometerContainer;

    @BindView(R.id.driver_id_container)
    ConstraintLayout driverIdContainer;

    @BindView(R.id.vehicle_number_container)
    ConstraintLayout vehicleNumberContainer;

    @BindView(R.id.driver_number_container)
    ConstraintLayout driverNumberContainer;

    @BindView(R.id.tv_loyalty_pan_value)
    TextView tvLoyaltyPan;

    @BindView(R.id.tv_loyalty_culture_value)
    Spinner cultureSpinner;

    @BindView(R.id.tv_loyalty_redemption_value)
    TextView tvLoyaltyRedemption;

    /**
     * The selected wallet and the funding entry that describes its provider.
     * reloadFundingsIfNeeded and onWalletChanged always assign the two as a pair, and every
     * provider switch below reads fundingProviderName from the second.
     */
    protected Wallet currentWallet;
    protected SupportedFunding currentSupportedFunding;
    /**
     * Set in initView and read later for the BIM enrollment state. onBIMTermsAccepted changes it
     * in place, so later reads see the accepted contract.
     */
    protected V4HomeInfoResponse homeInfoResponse;
    private FleetPayDataPreferences_ fleetPayDataPreferences;

    /**
     * Selects which snackbar and click behavior setErrorState gives the error icon.
     */
    enum Error {
        ZIPLINE_PIN,
        UPDATE_PRECIDIA,
        FLEETCARD_PROMPT
    }

    private LoyaltyTestingPreferences_ loyaltyTestingPreferences;

    /**
     * One debounce flag shared by all four fleet prompt containers, so a tap on any of them blocks
     * taps on every container for 1500 ms.
     */
    protected boolean clickEnable = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initFleet reads these preference stores for saved fleet values. initLoyaltyTestingFields
        // and onProceedPaymentClicked read and write the loyalty testing values.
        fleetPayDataPreferences = new FleetPayDataPreferences_(getContext());
        loyaltyTestingPreferences = new LoyaltyTestingPreferences_(getContext());
    }

    /**
     * Shows the error icon in place of the wallet display text, then sets the icon's click handler
     * for the given error. The handler starts out as an empty listener, so FLEETCARD_PROMPT and
     * the default case leave a tap on the icon doing nothing.
     */
    private void setErrorState(Error error_name) {
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        };

        imageview_error.setVisibility(View.VISIBLE);
        textview_wallet_maindisplaytext.setVisibility(View.GONE);

        switch (error_name) {
            // ZIPLINE_PIN makes the icon non-clickable and returns before setOnClickListener runs.
            // The Zipline PIN entry is offered through textview_enter_zip_line_pin instead.
            case ZIPLINE_PIN:
                imageview_error.setClickable(false);
                return;
            case UPDATE_PRECIDIA:
                getMainActivity().showSnackbar(Application.getLocalizedString("v4_update_merchant_link_error"));
                // Tapping the icon opens the card screen in its upgrade mode for the current
                // wallet's payment source id. Because of this, currentWallet must hold a
                // userPaymentSourceId when this error is set.
                onClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddTnsCardFragment fragment = AddTnsCardFragment.newInstanceFromUpgradePrecidia(currentWallet.userPaymentSourceId.toString());
                        getMainActivity().showFragment(fragment, AddTnsCardFragment.TAG);
                    }
                };
                break;
            case FLEETCARD_PROMPT:
                getMainActivity().showSnackbar("Please enter required information");
                break;
            default:
                break;

        }
        imageview_error.setOnClickListener(onClick);
    }


    @OnClick(R.id.textview_enter_zip_line_pin)
    void onZipPinCodeClick() {
        // Opens the Zipline PIN screen with the activity's cached login response and the current
        // wallet. The "navigation" argument marks this entry point as "zipline_enter".
        ZiplinePincodeFragment pinCodeFragment = ZiplinePincodeFragment.newInstance(getMainActivity().getZiplineLoginResponse(), currentWallet);
        Bundle arguments = new Bundle();
        arguments.putString("navigation", "zipline_enter");
        pinCodeFragment.setArguments(arguments);
        getMainActivity().showFragment(pinCodeFragment, ZiplinePincodeFragment.TAG);
    }

    @Override
    protected void initView() {
        // homeInfoResponse must be assigned before reloadFundingsIfNeeded runs, because
        // initWalletItems reads its tenantExtensions for BIM wallets. The station details and
        // their address are dereferenced without null checks.
        homeInfoResponse = getMainActivity().getHomeInfoResponse();

        StationDetails stationDetails = homeInfoResponse.stationDetails;

        tvstationName.setText(stationDetails.getName());
        tvstationAddress.setText(stationDetails.getAddress().getStreetAddress().trim());

        // With no payment methods, the BIM link is hidden and Proceed is disabled, and no wallet
        // is loaded. Otherwise the current wallet is loaded and drawn.
        if (getMainActivity().hasNoPaymentMethods()) {
            textview_confirm_bim_termns_and_conditions.setVisibility(View.GONE);
            textview_proceedpayment.setEnabled(false);
        } else {
            reloadFundingsIfNeeded();
        }

        // Provider ordering indexes are assigned only when the home info carries at least one
        // wallet grouping.
        if (homeInfoResponse.walletGroupings != null) {
            if (!homeInfoResponse.walletGroupings.isEmpty()) {
                groupFundingSources(homeInfoResponse.walletGroupings);
            }
        }

        // The loyalty testing inputs appear only when the NCR testing feature flag is set.
        if (Application.getFeaturePreferences().featureNcrTestingFields().get()) {
            initLoyaltyTestingFields();
        }
    }

    /**
     * Restores the loyalty testing inputs saved by onProceedPaymentClicked. The culture is stored
     * as a spinner position, so it is passed straight to setSelection. An empty saved PAN or
     * redemption value leaves the field's existing text unchanged.
     */
    protected void initLoyaltyTestingFields() {
        testingContainer.setVisibility(View.VISIBLE);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.preferred_culture_array, R.layout.spinner_dropdown_item_white);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cultureSpinner.setAdapter(adapter);

        String loyaltyPan = loyaltyTestingPreferences.loyaltyPan().get();
        String loyaltyRedemption = loyaltyTestingPreferences.loyaltyRedemption().get();
        int loyaltyCulture = loyaltyTestingPreferences.loyaltyCulture().get();

        if (!TextUtils.isEmpty(loyaltyPan)) {
            tvLoyaltyPan.setText(loyaltyPan);
        }
        if (!TextUtils.isEmpty(loyaltyRedemption)) {
            tvLoyaltyRedemption.setText(loyaltyRedemption);
        }
        cultureSpinner.setSelection(loyaltyCulture);
    }

    /**
     * Records contract acceptance on the shared home info, so later taps take the review path and
     * the BIM check in onProceedPaymentClicked passes. Only the link text changes here; the
     * Proceed enabled state stays as it was until initWalletItems runs again.
     */
    public void onBIMTermsAccepted() {
        homeInfoResponse.tenantExtensions.bimEnrollData.contractAcceptanceState = true;
        textview_confirm_bim_termns_and_conditions.setText(Application.getLocalizedString("v4_bim_review_contract"));
    }

    /**
     * Returns true when there is no login response, or when the error code is "Success" and the
     * token expiry check reports not expired. Both callers treat false as meaning the user must
     * enter the Zipline PIN before paying.
     */
    protected boolean checkForZiplineLock(ZiplineLoginResponse ziplineLoginResponse) {
        if (ziplineLoginResponse == null)
            return true;

        Boolean isLocked = DateTimeFormatUtils.isDateExpiredGMT(ziplineLoginResponse.getZipLineUserTokenExpiration(), true);
        return ziplineLoginResponse.getZipLineErrorCode().equals("Success") && !isLocked;
    }

    @OnClick(R.id.textview_confirm_bim_termns_and_conditions)
    protected void onConfirmBimTermnsAndConditionsClicked() {
        // Only the "bim" provider reacts. Without enrollment data the tap is ignored. An accepted
        // contract opens the read-only terms; otherwise the confirm screen opens. Every other
        // provider ignores the tap.
        switch (currentSupportedFunding.fundingProviderName) {
            case "bim":
                if (homeInfoResponse.tenantExtensions == null || homeInfoResponse.tenantExtensions.bimEnrollData == null) {
                    break;
                }
                if (homeInfoResponse.tenantExtensions.bimEnrollData.contractAcceptanceState) {
                    getMainActivity().showFragment(
                            BIMTermsAndConditionsFragment.newInstance(homeInfoResponse.tenantExtensions.bimEnrollData.contractWebUrl),
                            BIMTermsAndConditionsFragment.TAG
                    );
                } else {
                    getMainActivity().showFragment(
                            ConfirmBIMTermsAndConditionsFragment.newInstance(
                                    homeInfoResponse.tenantExtensions.bimEnrollData.contractWebUrl,
                                    homeInfoResponse.tenantExtensions.bimEnrollData.contractVersion,
                                    false,
                                    false
                            ),
                            ConfirmBIMTermsAndConditionsFragment.TAG
                    );
                }
                break;
        }
    }

    @OnClick(R.id.wallet)
    public void onWalletClicked() {
        // A driver with no payment method is sent to add a funding source from the station's
        // supported list; otherwise the change-payment screen opens.
        if (getMainActivity().hasNoPaymentMethods()) {
            getMainActivity().showAddFundingSourceList(getMainActivity().getStationWallets());
        } else {
            getMainActivity().showChangePayment();
        }
    }

    /**
     * Rebuilds the wallet area for currentWallet and currentSupportedFunding, so both must be set
     * first. The method resets the shared views, then the provider switch decides which extra
     * views appear and whether Proceed is enabled.
     */
    public void initWalletItems() {
        if (getMainActivity().hasNoPaymentMethods()) {
            // Leaves a placeholder wallet with a zero auth limit in currentWallet, so code that
            // reads currentWallet afterwards finds an object.
            currentWallet = new Wallet();
            currentWallet.setAuthLimit(new Double(0));
            textview_confirm_bim_termns_and_conditions.setVisibility(View.GONE);
            textview_proceedpayment.setEnabled(false);

        } else {
            textview_wallet_maindisplaytext.setVisibility(View.VISIBLE);

            // A display text of exactly seven characters starting with three dots is taken as a
            // masked card. For example, "...1234" becomes the localized dots label followed by
            // "1234", the last four characters.
            if (currentWallet.mainDisplayText != null && currentWallet.mainDisplayText.length() == 7 &&
                    currentWallet.mainDisplayText.startsWith("...")) {
                textview_wallet_maindisplaytext.setText(Application.getLocalizedString("v4_four_dots_label") +
                        currentWallet.mainDisplayText.substring((currentWallet.mainDisplayText.length() - 4)));
            } else if (currentWallet.secondaryDisplayText != null && currentWallet.secondaryDisplayText.length() == 7 &&
                    currentWallet.secondaryDisplayText.startsWith("...") && currentWallet.chasePayToken == null) {
                // The secondary text is used in the same way only when the wallet has no
                // chasePayToken. Otherwise the plain main display text is shown.
                textview_wallet_maindisplaytext.setText(Application.getLocalizedString("v4_four_dots_label") +
                        currentWallet.secondaryDisplayText.substring((currentWallet.secondaryDisplayText.length() - 4)));
            } else if (textview_wallet_maindisplaytext != null && currentWallet != null && currentWallet.mainDisplayText != null) {
                textview_wallet_maindisplaytext.setText(currentWallet.mainDisplayText);
            }

            // All fleet prompt rows are hidden here. For fleet cards, initFleet later shows only
            // the rows that match the received prompts.
            if (odometerContainer != null) {
                odometerContainer.setVisibility(View.GONE);
                driverIdContainer.setVisibility(View.GONE);
                vehicleNumberContainer.setVisibility(View.GONE);
                driverNumberContainer.setVisibility(View.GONE);
            }

            // The error icon, Zipline PIN link and BIM link are hidden for every wallet, so only
            // the provider case below can show them again.
            imageview_error.setVisibility(View.GONE);
            textview_enter_zip_line_pin.setVisibility(View.GONE);
            textview_confirm_bim_termns_and_conditions.setVisibility(View.GONE);

            tvPaymentLable.setText(Application.getLocalizedString("v4_payment_title").toUpperCase());

            if (!TextUtils.isEmpty(currentWallet.nickName)) {
                tvPaymentTitle.setText(currentWallet.nickName);
            } else {
                tvPaymentTitle.setText(currentWallet.brandName);
            }

            // With no image URL, the generic image is loaded and tinted white. A wallet image is
            // shown with its tint cleared.
            if (currentWallet.imageUrl == null || Picasso.with(getContext()).load(currentWallet.imageUrl) == null) {
                Picasso.with(getContext()).load("https://cdn.example/paymentimages/generic.png").into(ivPayment);
                ImageViewCompat.setImageTintList(ivPayment, ColorStateList.valueOf(getResources().getColor(R.color.app_color_white)));
            } else {
                Picasso.with(getContext()).load(currentWallet.imageUrl).into(ivPayment);
                ImageViewCompat.setImageTintList(ivPayment, null);
            }

            // These visibility resets undo what the visa_checkout case sets, so a switch to
            // another wallet shows the normal icon, title and text again.
            ivPaymentLong.setVisibility(View.INVISIBLE);
            ivPayment.setVisibility(View.VISIBLE);
            tvPaymentTitle.setVisibility(View.VISIBLE);
            textview_wallet_maindisplaytext.setVisibility(View.VISIBLE);


            // Each provider case decides whether Proceed is enabled. Unlisted providers fall to
            // the default case and enable it.
            switch (currentSupportedFunding.fundingProviderName) {
                case "bim":
                    textview_confirm_bim_termns_and_conditions.setVisibility(View.VISIBLE);
                    textview_wallet_maindisplaytext.setVisibility(View.GONE);
                    // Proceed is enabled for BIM only once the enrollment data reports an accepted
                    // contract. Missing tenantExtensions or enrollment data is treated as not
                    // accepted.
                    if (homeInfoResponse.tenantExtensions != null &&
                            homeInfoResponse.tenantExtensions.bimEnrollData != null &&
                            homeInfoResponse.tenantExtensions.bimEnrollData.contractAcceptanceState) {
                        textview_confirm_bim_termns_and_conditions.setText(Application.getLocalizedString("v4_bim_review_contract"));
                        textview_proceedpayment.setEnabled(true);
                    } else {
                        textview_confirm_bim_termns_and_conditions.setText(Application.getLocalizedString("bim_terms_and_conditions_please_confirm"));
                        textview_proceedpayment.setEnabled(false);
                    }
                    break;
                case "zip_line":
                    // A locked Zipline login still enables Proceed, because
                    // onProceedPaymentClicked sends the user to the PIN screen in that case. The
                    // PIN link and error icon show the lock state.
                    if (!checkForZiplineLock(getMainActivity().getZiplineLoginResponse())) {
                        setErrorState(Error.ZIPLINE_PIN);
                        textview_proceedpayment.setEnabled(true);
                        textview_enter_zip_line_pin.setVisibility(View.VISIBLE);
                    } else {
                        textview_proceedpayment.setEnabled(true);
                    }
                    break;
                case "merchant_link":
                    // When the force-update feature flag is set, the merchant link wallet is
                    // blocked, and the error icon offers re-adding the card.
                    if (Application.getFeaturePreferences().featureForceUpdateMerchantLink().get()) {
                        textview_proceedpayment.setEnabled(false);
                        setErrorState(Error.UPDATE_PRECIDIA);
                    } else {
                        textview_proceedpayment.setEnabled(true);
                    }
                    break;
                case "visa_checkout":
                    ivPaymentLong.setVisibility(View.VISIBLE);
                    ivPaymentLong.setImageResource(R.drawable.ic_src_card_light);
                    ivPayment.setVisibility(View.INVISIBLE);
                    tvPaymentTitle.setVisibility(View.INVISIBLE);
                    textview_wallet_maindisplaytext.setText(String.format("%s%s", Application.getLocalizedString("v4_four_dots_label"), currentWallet.lastFour));
                    ImageViewCompat.setImageTintList(ivPaymentLong, null);
                    textview_proceedpayment.setEnabled(true);
                    break;
                case "tns_cof":
                    textview_proceedpayment.setEnabled(true);
                    break;
                // If no fleet prompts are cached, they are requested from the activity; otherwise
                // the prompt rows are drawn right away.
                case "fleetcard":
                    if(getMainActivity().isFleetPromptsEmpty()){
                        getMainActivity().makeFleetPromptRequest();
                    }else{
                        initFleet();
                    }
                    break;
                case "chase_pay":
                    String tokenLast4 = currentWallet.secondaryDisplayText;
                    tvPaymentTitle.setText(currentWallet.mainDisplayText);
                    // The last four are cut from the secondary display text. For example,
                    // "...5678" gives "5678". The title shows the main display text instead of the
                    // nickname.
                    textview_wallet_maindisplaytext.setText(String.format("%s%s", Application.getLocalizedString("v4_four_dots_label"), tokenLast4.substring(tokenLast4.length() - 4, tokenLast4.length())));
                    // The Picasso load for ivPayment started above is cancelled, so it cannot
                    // finish later and replace the provider's local icon. The same step appears in
                    // the Samsung Pay and Google Pay cases.
                    Picasso.with(getContext()).cancelRequest(ivPayment);
                    ivPayment.setImageResource(R.drawable.card_icon_chase_image);
                    ImageViewCompat.setImageTintList(ivPayment, null);
                    textview_proceedpayment.setEnabled(true);
                    break;
                case "samsung_pay":
                    Picasso.with(getContext()).cancelRequest(ivPayment);
                    ivPayment.setImageResource(R.drawable.ic_samsung_pay_icon);
                    ImageViewCompat.setImageTintList(ivPayment, null);
                    // Proceed follows the singleton manager's isEnabled state for this wallet
                    // type.
                    textview_proceedpayment.setEnabled(SamsungPayManager.getInstance().isEnabled());
                    break;
                case "google_pay":
                    Picasso.with(getContext()).cancelRequest(ivPayment);
                    ivPayment.setImageResource(R.drawable.ic_google_pay_mark);
                    ImageViewCompat.setImageTintList(ivPayment, null);
                    textview_proceedpayment.setEnabled(GooglePayManager.getInstance().isEnabled());
                    break;
                case "p97token":
                    textview_wallet_maindisplaytext.setText(String.format("%s%s", Application.getLocalizedString("v4_four_dots_label"), currentWallet.lastFour));
                    textview_proceedpayment.setEnabled(true);
                    break;
                case "prepaid_closed_loop":
                    // "Loading" stays shown until a balance or failure result replaces it through
                    // setGiftCardBalance or onBalanceFailed.
                    textview_wallet_maindisplaytext.setText("Loading");
                    getPresenter().getBalance(currentWallet);
                    textview_proceedpayment.setEnabled(true);
                    break;
                default:
                    textview_proceedpayment.setEnabled(true);
                    break;
            }
        }
    }

    /**
     * Prefixes the balance with a dollar sign as given. For example, "12.50" becomes "$12.50".
     */
    public void setGiftCardBalance(String balance) {
        String format = "$" + balance;
        textview_wallet_maindisplaytext.setText(format);
    }

    /**
     * After showing the error message, the display falls back to the dots label followed by the
     * wallet's last four digits.
     */
    public void onBalanceFailed(String message) {
        getMainActivity().showSnackbar(message);
        String tokenLast4 = currentWallet.lastFour;
        textview_wallet_maindisplaytext.setText(String.format("%s%s", Application.getLocalizedString("v4_four_dots_label"), tokenLast4));
    }

    /**
     * Shows one row for each fleet prompt, mapping prompt ids "1" to "4" to driver number, vehicle
     * number, driver id and odometer. A saved value of "-1" shows the row but leaves its text
     * untouched. An empty saved value shows the empty placeholder and disables Proceed. If the
     * prompt list is null, the method returns without changing Proceed.
     */
    public void initFleet() {
        boolean incomplete = false;
        if(getMainActivity().getFleetPrompt() == null)
            return;

        for (FleetcardPrompt fleetPrompt : getMainActivity().getFleetPrompt()) {
            switch (fleetPrompt.getPromptId()) {
                case "1":
                    driverNumberContainer.setVisibility(View.VISIBLE);
                    if (!fleetPayDataPreferences.fleetId().get().equals("-1")) {
                        if (!fleetPayDataPreferences.fleetId().get().isEmpty())
                            tvDriverNumberValue.setText(fleetPayDataPreferences.fleetId().get());
                        else {
                            incomplete = true;
                            tvDriverNumberValue.setText(Application.getLocalizedString("v4_fleet_prompt_empty_value"));
                        }
                    }
                    break;
                case "2":
                    vehicleNumberContainer.setVisibility(View.VISIBLE);
                    if (!fleetPayDataPreferences.fleetVehicleId().get().equals("-1")) {
                        if (!fleetPayDataPreferences.fleetVehicleId().get().isEmpty())
                            tvVehicleNumberValue.setText(fleetPayDataPreferences.fleetVehicleId().get());
                        else {
                            incomplete = true;
                            tvVehicleNumberValue.setText(Application.getLocalizedString("v4_fleet_prompt_empty_value"));
                        }
                    }
                    break;
                case "3":
                    driverIdContainer.setVisibility(View.VISIBLE);
                    if (!fleetPayDataPreferences.fleetDriverId().get().equals("-1")) {
                        if (!fleetPayDataPreferences.fleetDriverId().get().isEmpty())
                            tvDriverIdValue.setText(fleetPayDataPreferences.fleetDriverId().get());
                        else {
                            incomplete = true;
                            tvDriverIdValue.setText(Application.getLocalizedString("v4_fleet_prompt_empty_value"));
                        }
                    }
                    break;
                case "4":
                    odometerContainer.setVisibility(View.VISIBLE);
                    if (!fleetPayDataPreferences.fleetOdometer().get().equals("-1")) {
                        if (!fleetPayDataPreferences.fleetOdometer().get().isEmpty())
                            tvOdometerValue.setText(fleetPayDataPreferences.fleetOdometer().get());
                        else {
                            incomplete = true;
                            tvOdometerValue.setText(Application.getLocalizedString("v4_fleet_prompt_empty_value"));
                        }
                    }
                    break;
                default:
                    // Unknown prompt ids are only logged. They neither show a row nor affect the
                    // Proceed state.
                    Log.e("BasePaymentFragment", "does not correspond to known cases");
            }
        }
        // Proceed is enabled only when no shown prompt had an empty saved value.
        if (incomplete) {
            textview_proceedpayment.setEnabled(false);
        } else {
            textview_proceedpayment.setEnabled(true);
        }
    }

    /**
     * Proceed is disabled and cached fleet prompt values are cleared before the new wallet is
     * drawn, so a fleet card cannot reuse an earlier wallet's prompts. The progress indicator is
     * shown only when the previous funding was a fleet card and no wallet was set yet; this is
     * checked before currentWallet is replaced.
     */
    public void onWalletChanged(Wallet wallet) {
        textview_proceedpayment.setEnabled(false);
        getMainActivity().clearFleetPromptValues();
        if (currentSupportedFunding != null &&
                currentSupportedFunding.fundingProviderName.equals("fleetcard") &&
                currentWallet == null) {
            showProgress();
        }
        currentWallet = wallet;
        currentSupportedFunding = getMainActivity().getSupportedFunding(currentWallet);
        initWalletItems();
    }

    @OnClick(R.id.textview_proceedpayment)
    public void onProceedPaymentClicked() {
        // The loyalty testing inputs are saved on every Proceed tap while the feature flag is on,
        // so initLoyaltyTestingFields can restore them next time.
        if (Application.getFeaturePreferences().featureNcrTestingFields().get()) {
            loyaltyTestingPreferences.loyaltyPan().put(tvLoyaltyPan.getText().toString());
            loyaltyTestingPreferences.loyaltyRedemption().put(tvLoyaltyRedemption.getText().toString());
            loyaltyTestingPreferences.loyaltyCulture().put(cultureSpinner.getSelectedItemPosition());
        }
        // Null funding maps to an empty string, which matches no case and goes straight to the PIN
        // check. Switching on a null String would throw.
        switch (currentSupportedFunding == null ? "" : currentSupportedFunding.fundingProviderName) {
            case "bim":
                // Without an accepted contract, the tap is redirected to the same flow as tapping
                // the BIM link, and payment does not continue.
                if (homeInfoResponse.tenantExtensions == null || homeInfoResponse.tenantExtensions.bimEnrollData == null
                        || !homeInfoResponse.tenantExtensions.bimEnrollData.contractAcceptanceState) {
                    onConfirmBimTermnsAndConditionsClicked();
                    return;
                }
                break;
            case "zip_line":
                if (!checkForZiplineLock(getMainActivity().getZiplineLoginResponse())) {
                    getMainActivity().showFragment(
                            ZiplinePincodeFragment.newInstance(getMainActivity().getZiplineLoginResponse(), currentWallet),
                            ZiplinePincodeFragment.TAG
                    );
                    return;
                }
                break;
            case "fleetcard":
                // An empty fleet value is detected by comparing the row text with the localized
                // placeholder that initFleet writes. The rows are checked in the order odometer,
                // vehicle number, driver id, driver number, and the first empty one stops the tap.
                if (odometerContainer.getVisibility() == View.VISIBLE && String.valueOf(tvOdometerValue.getText()).equals(Application.getLocalizedString("v4_fleet_prompt_empty_value"))) {
                    setErrorState(Error.FLEETCARD_PROMPT);
                    return;
                }
                if (vehicleNumberContainer.getVisibility() == View.VISIBLE && String.valueOf(tvVehicleNumberValue.getText()).equals(Application.getLocalizedString("v4_fleet_prompt_empty_value"))) {
                    setErrorState(Error.FLEETCARD_PROMPT);
                    return;
                }
                if (driverIdContainer.getVisibility() == View.VISIBLE && String.valueOf(tvDriverIdValue.getText()).equals(Application.getLocalizedString("v4_fleet_prompt_empty_value"))) {
                    setErrorState(Error.FLEETCARD_PROMPT);
                    return;
                }
                if (driverNumberContainer.getVisibility() == View.VISIBLE && String.valueOf(tvDriverNumberValue.getText()).equals(Application.getLocalizedString("v4_fleet_prompt_empty_value"))) {
                    setErrorState(Error.FLEETCARD_PROMPT);
                    return;
                }
                break;
        }

        // Null funding counts as requiring a PIN.
        boolean isNeededPin = currentSupportedFunding == null || currentSupportedFunding.pinRequired;

        // The PIN screen is shown only when the wallet's PIN has expired and a PIN is required.
        // Once it is confirmed, the listener calls proceedPayment; otherwise proceedPayment runs
        // immediately.
        if (getMainActivity().isPincodeExpired(currentWallet) && isNeededPin) {
            getMainActivity().showConfirmPaymentPin(new MainActivity.OnPinConfirmationCompleteListener() {
                @Override
                public void onPinConfirmed() {
                    proceedPayment();
                }
            }, PinActivity.Mode.CONFIRM_PAYMENT);
        } else {
            proceedPayment();
        }
    }

    @OnClick(R.id.driver_number_container)
    public void onIdClicked() {
        // Clears the shared flag, opens the prompt screen at the list index of every prompt with
        // id "1", and re-enables taps after 1500 ms. If several prompts share the id,
        // showFleetcardPrompts runs once for each. The prompt list is dereferenced without a null
        // check.
        if (clickEnable) {
            clickEnable = false;
            List<FleetcardPrompt> fleetcardPromptList = getMainActivity().getFleetPrompt();
            for (int i = 0; i < fleetcardPromptList.size(); i++) {
                if (fleetcardPromptList.get(i).getPromptId().equals("1")) {
                    getMainActivity().showFleetcardPrompts(i);
                }
            }
            driverNumberContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickEnable = true;
                }
            }, 1500);
        }
    }

    @OnClick(R.id.vehicle_number_container)
    public void OnVehicleIdClicked() {
        // Same pattern as onIdClicked, for prompts with id "2" (vehicle number).
        if (clickEnable) {
            clickEnable = false;
            List<FleetcardPrompt> fleetcardPromptList = getMainActivity().getFleetPrompt();
            for (int i = 0; i < fleetcardPromptList.size(); i++) {
                if (fleetcardPromptList.get(i).getPromptId().equals("2")) {
                    getMainActivity().showFleetcardPrompts(i);
                }
            }
            vehicleNumberContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickEnable = true;
                }
            }, 1500);
        }
    }

    @OnClick(R.id.driver_id_container)
    public void OnDriverIdClicked() {
        // Same pattern as onIdClicked, for prompts with id "3" (driver id).
        if (clickEnable) {
            clickEnable = false;
            List<FleetcardPrompt>  fleetcardPromptList = getMainActivity().getFleetPrompt();
            for (int i = 0; i < fleetcardPromptList.size(); i++) {
                if (fleetcardPromptList.get(i).getPromptId().equals("3")) {
                    getMainActivity().showFleetcardPrompts(i);
                }
            }
            driverIdContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickEnable = true;
                }
            }, 1500);
        }
    }

    @OnClick(R.id.odometer_container)
    public void OnOdometerClicked() {
        // Same pattern as onIdClicked, for prompts with id "4" (odometer).
        if (clickEnable) {
            clickEnable = false;
            List<FleetcardPrompt>  fleetcardPromptList = getMainActivity().getFleetPrompt();
            for (int i = 0; i < fleetcardPromptList.size(); i++) {
                if (fleetcardPromptList.get(i).getPromptId().equals("4")) {
                    getMainActivity().showFleetcardPrompts(i);
                }
            }
            odometerContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickEnable = true;
                }
            }, 1500);
        }
    }

    /**
     * Reloads the activity's current wallet and its funding entry, then redraws the wallet area.
     */
    public void reloadFundingsIfNeeded() {
        currentWallet = getMainActivity().getCurrentWallet();
        currentSupportedFunding = getMainActivity().getSupportedFunding(currentWallet);
        initWalletItems();
    }


    public void showProgress() {
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        loadingIndicator.setVisibility(View.GONE);
    }

    /**
     * Gives every station funding, whose provider appears in a grouping, an index of 100 times the
     * grouping position plus its position in that grouping. For example, with groupings
     * [["a","b"],["c"]], provider "b" gets 1 and "c" gets 100. Providers found in no grouping get
     * no entry.
     */
    public void groupFundingSources(List<WalletGrouping> groupings){
        for(SupportedFunding stationSupportedFunding : getMainActivity().getStationWallets()) {
            int modifier = 0;
            for (WalletGrouping groupedFunding : groupings) {
                for(String groupedFundingProvider :groupedFunding.fundingProviders) {
                    if(stationSupportedFunding.fundingProviderName.equals(groupedFundingProvider)) {
                        stationSupportedFunding.fundingIndex.put(stationSupportedFunding.fundingProviderName,
                                modifier + groupedFunding.fundingProviders.indexOf(groupedFundingProvider));
                    }
                }
                modifier += 100;
            }
        }
    }

    public void enablePayButton(Boolean enable){
        textview_proceedpayment.setEnabled(enable);
    }

    /**
     * A null or empty terminalSupport list means every terminal is supported. Otherwise the
     * terminal name must match one entry, ignoring case. This can only disable Proceed and never
     * enables it again. A driver with no payment method has no funding to check.
     */
    protected void checkWalletSupport(String terminalTxt) {
        boolean isSupported = true;
        if (currentSupportedFunding != null && currentSupportedFunding.terminalSupport != null && !currentSupportedFunding.terminalSupport.isEmpty()) {
            isSupported = false;
            for (String term : currentSupportedFunding.terminalSupport) {
                // The loop has no break, but the result is the same: one case-insensitive match,
                // such as "outdoor" against "Outdoor", marks the terminal supported.
                if (term.equalsIgnoreCase(terminalTxt)) isSupported = true;
            }
        }
        if (!isSupported) {
            textview_proceedpayment.setEnabled(false);
            wallet_support_error_msg.setVisibility(View.VISIBLE);
        } else {
            wallet_support_error_msg.setVisibility(View.GONE);
        }
    }

    // Clicks on this view are handled by onZipPinCodeClick.
    @OnClick(R.id.textview_enter_zip_line_pin)
    public void enterZipline() {
    }

    /**
     * Subclasses carry out the payment itself. onProceedPaymentClicked calls this after its
     * provider checks pass, either directly or after PIN confirmation.
     */
    public abstract void proceedPayment();
}
