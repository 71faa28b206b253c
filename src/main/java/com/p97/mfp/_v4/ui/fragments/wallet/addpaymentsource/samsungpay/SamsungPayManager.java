/*
 * Wraps the Samsung Pay SDK as a process-wide singleton. init builds the PaymentManager and
 * SamsungPay clients from the configured service id and records whether Samsung Pay is ready.
 * generateWallet uses that flag to add a placeholder wallet to the funding list, and
 * executePaymentRequest opens a custom payment sheet whose raw result generateRequest can parse.
 * init must run before executePaymentRequest, because paymentManager is only created there. The
 * enabled flag and both SDK clients are shared by all callers of getInstance.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.samsungpay;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp.preferences.P97Prefs;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.requests.SamsungPaymentData;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;
import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.samsung.android.sdk.samsungpay.v2.StatusListener;
import com.samsung.android.sdk.samsungpay.v2.payment.CardInfo;
import com.samsung.android.sdk.samsungpay.v2.payment.CustomSheetPaymentInfo;
import com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager;
import com.samsung.android.sdk.samsungpay.v2.payment.sheet.AddressControl;
import com.samsung.android.sdk.samsungpay.v2.payment.sheet.AmountBoxControl;
import com.samsung.android.sdk.samsungpay.v2.payment.sheet.CustomSheet;
import com.samsung.android.sdk.samsungpay.v2.payment.sheet.SheetControl;
import com.samsung.android.sdk.samsungpay.v2.payment.sheet.SheetItemType;
import com.samsung.android.sdk.samsungpay.v2.payment.sheet.SheetUpdatedListener;

import java.util.ArrayList;
import java.util.List;

public class SamsungPayManager {
    public static final String TAG = SamsungPayManager.class.getName();

    /**
     * Created lazily by getInstance and then kept in this static field.
     */
    private static SamsungPayManager instance;
    /**
     * Starts false and becomes true only when the status listener reports SPAY_READY. A failed
     * status check leaves it unchanged.
     */
    private boolean enabled;
    /**
     * Read once from feature preferences in the constructor, so later preference changes are not
     * seen by this instance.
     */
    private String serviceId;

    private SamsungPay samsungPay;
    private PaymentManager paymentManager;

    /**
     * These ids tie the controls built in makeAmountControl to the lookups in onCardInfoUpdated.
     * Changing one without the other means the lookup no longer finds the control.
     */
    private final String AMOUNT_CONTROL_ID = "amountControlId";
    private final String AMOUNT_FUEL_ID = "amountFuelId";
    private static final String SHIPPING_ADDRESS_ID = "shippingAddressId";


    public static SamsungPayManager getInstance() {
        if (instance == null) {
            instance = new SamsungPayManager();
        }
        return instance;
    }

    private SamsungPayManager() {
        serviceId = Application.getFeaturePreferences().featureSamsungPayServiceId().get();
    }

    public void init(FragmentActivity activity) {
        Bundle bundle = new Bundle();
        // Marks the partner as in-app payment. The same PartnerInfo is shared by both SDK clients.
        bundle.putString("PartnerServiceType", SpaySdk.ServiceType.INAPP_PAYMENT.toString());
        final PartnerInfo partnerInfo = new PartnerInfo(serviceId, bundle);
        paymentManager = new PaymentManager(activity, partnerInfo);
        samsungPay = new SamsungPay(activity, partnerInfo);

        StatusListener statusListener = new StatusListener() {

            @Override
            public void onSuccess(int status, Bundle bundle) {
                // Any status other than SPAY_READY, including not-ready and temporarily not
                // allowed, disables Samsung Pay.
                switch (status) {
                    case SpaySdk.SPAY_READY:
                        // Enabled Samsung Pay button
                        enabled = true;
                        break;
                    case SpaySdk.SPAY_NOT_READY:
                        enabled = false;
                        break;
                    case SpaySdk.SPAY_NOT_ALLOWED_TEMPORALLY:
                        enabled = false;
                        break;
                    default:
                        enabled = false;
                        break;
                }
            }

            @Override
            public void onFail(int errorCode, Bundle errorData) {
                // Only logged; enabled keeps its previous value.
                Log.d(TAG, "checkSamsungPayStatus onFail(): " + errorCode);
            }
        };
        samsungPay.getSamsungPayStatus(statusListener);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<SupportedFunding> generateWallet(List<SupportedFunding> supportedFundings) {
        // Returns the input list as is when Samsung Pay is disabled or the list is null.
        if (!enabled || supportedFundings == null)
            return supportedFundings;

        // Adds a placeholder wallet to the first samsung_pay entry that has no wallets, then
        // stops, so at most one placeholder is added per call. The list is changed in place and
        // returned, and a second call finds that entry non-empty and adds nothing more to it.
        for (SupportedFunding sf : supportedFundings) {
            if (sf.fundingProviderName.equals("samsung_pay") && sf.wallets.isEmpty()) {
                Wallet wallet = new Wallet();
                wallet.mainDisplayText = Application.getLocalizedString("v4_samsung_pay_title");
                wallet.brandName = Application.getLocalizedString("v4_samsung_pay_title");
                // The card screen shows a wallet with no expiry by its notes.
                wallet.specialNotes = wallet.brandName;
                // Fixed placeholder id 2147483646, that is Integer.MAX_VALUE - 1.
                wallet.userPaymentSourceId = Integer.MAX_VALUE - 1;

                sf.wallets.add(wallet);
                break;
            }
        }

        return supportedFundings;
    }


    public void executePaymentRequest(final boolean isPayAtPump, SamsungPayPaymentCallback callback) {
        // Opens the sheet built for this mode. The listener receives card changes, the raw payment
        // data on success, or an error code that is mapped to a localized message for the
        // callback.
        paymentManager.startInAppPayWithCustomSheet(makeCustomSheetPaymentInfo(isPayAtPump), new PaymentManager.CustomSheetTransactionInfoListener() {

            @Override
            public void onCardInfoUpdated(CardInfo selectedCardInfo, CustomSheet currentCustomSheet) {
                // The cast relies on AMOUNT_CONTROL_ID naming the AmountBoxControl added in
                // makeAmountControl.
                AmountBoxControl amountBoxControl = (AmountBoxControl) currentCustomSheet.getSheetControl(AMOUNT_CONTROL_ID);
                // The fuel item exists only in pay-at-pump sheets, so its title is updated only
                // then.
                if (isPayAtPump) {
                    amountBoxControl.updateTitle(AMOUNT_FUEL_ID, "Fuel");
                }
                // The total is reset to zero with pending text on every card change.
                amountBoxControl.setAmountTotal(0, "Amount pending");
                currentCustomSheet.updateControl(amountBoxControl);
                // SDK state errors and null errors are printed and swallowed, so the sheet
                // callback does not throw.
                try {
                    paymentManager.updateSheet(currentCustomSheet);
                } catch (IllegalStateException | NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(CustomSheetPaymentInfo customSheetPaymentInfo, String paymentData, Bundle bundle) {
                // paymentData is passed on unparsed; generateRequest can turn it into a
                // SamsungPaymentData.
                callback.onSuccess(paymentData);
            }

            @Override
            public void onFailure(int errorCode, Bundle bundle) {
                // This is the default message for any code not listed. -309 and -7 both map to the
                // cancelled message, and each other listed code maps to its own Samsung Pay error
                // text.
                String errorMessage = Application.getLocalizedString("v4_choose_different_payment_message");
                switch (errorCode) {
                    case -309:
                    case -7:
                        errorMessage = Application.getLocalizedString("v4_cancelled");
                        break;
                    case -116:
                        errorMessage = Application.getLocalizedString("v4_samsung_pay_error_reset");
                        break;
                    case -115:
                        errorMessage = Application.getLocalizedString("v4_samsung_pay_error_making_sheet_failed");
                        break;
                    case -114:
                        errorMessage = Application.getLocalizedString("v4_samsung_pay_error_internal_addresss_updated");
                        break;
                    case -113:
                        errorMessage = Application.getLocalizedString("v4_samsung_pay_error_address_updated_time_out");
                        break;
                    case -112:
                        errorMessage = Application.getLocalizedString("v4_samsung_pay_error_transaction_closed_out");
                        break;
                    case -111:
                        errorMessage = Application.getLocalizedString("v4_samsung_pay_error_transaction_timed_out");
                        break;
                    case -110:
                        errorMessage = Application.getLocalizedString("v4_samsung_pay_error_session_timed_out");
                        break;
                    case -109:
                        errorMessage = Application.getLocalizedString("v4_samsung_pay_error_session_locked");
                        break;
                }
                callback.onFailure(errorMessage);
            }
        });
    }

    public SamsungPaymentData generateRequest(String jsonData) {
        // Starts from an empty object, so after a parse exception is logged this empty object is
        // returned.
        SamsungPaymentData request = new SamsungPaymentData();

        try {
            Gson gson = new Gson();
            request = gson.fromJson(jsonData, SamsungPaymentData.class);
        } catch (Exception ex) {
            Log.d(TAG, ex.getLocalizedMessage());
        }

        return request;
    }


    private CustomSheetPaymentInfo makeCustomSheetPaymentInfo(boolean isPayAtPump) {
        ArrayList<SpaySdk.Brand> allowedBrands = new ArrayList<>();

        // Allowed brands come from four feature flags, checked in Visa, Mastercard, Amex, Discover
        // order. With all four off, the list is empty.
        if (Application.getFeaturePreferences().featureTechWalletSamsungpayVisa().get()) {
            allowedBrands.add(SpaySdk.Brand.VISA);
        }
        if (Application.getFeaturePreferences().featureTechWalletSamsungpayMastercard().get()) {
            allowedBrands.add(SpaySdk.Brand.MASTERCARD);
        }
        if (Application.getFeaturePreferences().featureTechWalletSamsungpayAmex().get()) {
            allowedBrands.add(SpaySdk.Brand.AMERICANEXPRESS);
        }
        if (Application.getFeaturePreferences().featureTechWalletSamsungpayDiscover().get()) {
            allowedBrands.add(SpaySdk.Brand.DISCOVER);
        }

        // The sheet holds the amount box and the shipping address control, whose ids the listeners
        // use.
        CustomSheet sheet = new CustomSheet();
        sheet.addControl(makeAmountControl(isPayAtPump));
        sheet.addControl(makeShippingAddressControl());

        // The merchant id is the tenant id from preferences and the merchant name is the app title
        // resource. The sheet asks for a shipping address and uses the 3DS protocol, with
        // recurring payments off.
        return new CustomSheetPaymentInfo.Builder()
            .setMerchantId(new P97Prefs().getTenantId())
            .setMerchantName(Application.getInstance().getResources().getString(R.string.application_title))
            .setOrderNumber("AMZ007MAR")
            .setAddressInPaymentSheet(CustomSheetPaymentInfo.AddressInPaymentSheet.NEED_SHIPPING_SPAY)
            .setPaymentProtocol(CustomSheetPaymentInfo.PaymentProtocol.PROTOCOL_3DS)
            .setAllowedCardBrands(allowedBrands)
            .setCardHolderNameEnabled(true)
            .setRecurringEnabled(false)
            .setCustomSheet(sheet)
            .build();
    }

    private AmountBoxControl makeAmountControl(boolean isPayAtPump) {
        // Amounts are in USD. The total starts at 0 with pending text, plus a zero fuel line in
        // pay-at-pump mode.
        AmountBoxControl amountBoxControl = new AmountBoxControl(AMOUNT_CONTROL_ID, "USD");
        if (isPayAtPump) {
            amountBoxControl.addItem(AMOUNT_FUEL_ID, "FUEL", 0, "Amount pending");
        }
        amountBoxControl.setAmountTotal(0, "Amount pending");
        return amountBoxControl;
    }

    private SheetControl makeShippingAddressControl() {
        AddressControl shippingAddress = new AddressControl(SHIPPING_ADDRESS_ID, SheetItemType.SHIPPING_ADDRESS);
        shippingAddress.setAddressTitle("Shipping Address");
        // Pushes the sheet back unchanged on each address update, swallowing SDK state and null
        // errors as onCardInfoUpdated does.
        SheetUpdatedListener shippingAddressControlUpdatedListener = new SheetUpdatedListener() {

            @Override
            public void onResult(String updatedControlId, CustomSheet sheet) {
                Log.d(TAG, "onResult shippingAddressControl updatedControlId: " + updatedControlId);
                try {
                    paymentManager.updateSheet(sheet);
                } catch (IllegalStateException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        };
        shippingAddress.setSheetUpdatedListener(shippingAddressControlUpdatedListener);
        return shippingAddress;
    }


    /**
     * Receives either a localized error message or the raw payment data string from
     * executePaymentRequest.
     */
    public interface SamsungPayPaymentCallback {
        void onFailure(String errorMessage);
        void onSuccess(String message);
    }
}
