/*
 * Stand-in for the Samsung Pay SDK v2 PaymentManager (see SpaySdk): the custom payment sheet of a
 * device with Samsung Pay, whose card is of the first brand the payment allows. With no card of
 * an allowed brand the user can only close the sheet (ERROR_USER_CANCELED). Otherwise the card is
 * chosen (onCardInfoUpdated, while the app may update the sheet) and paid with: the credential is
 * formed from the payment (3DS data carrying merchant, order, amount and brand; no cryptography). Unless a test sets
 * the system property "deviceWallets.ready" to true, the device has no card and the sheet is closed too.
 */
package com.samsung.android.sdk.samsungpay.v2.payment;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.samsung.android.sdk.samsungpay.v2.payment.sheet.AmountBoxControl;
import com.samsung.android.sdk.samsungpay.v2.payment.sheet.CustomSheet;
import com.samsung.android.sdk.samsungpay.v2.payment.sheet.SheetControl;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class PaymentManager extends SpaySdk {

    private final PartnerInfo partnerInfo;
    private CustomSheet shown;

    public PaymentManager(Context context, PartnerInfo partnerInfo) {
        this.partnerInfo = partnerInfo;
    }

    public void startInAppPayWithCustomSheet(CustomSheetPaymentInfo info, CustomSheetTransactionInfoListener listener) {
        if (!Boolean.getBoolean("deviceWallets.ready") || info.allowedCardBrands == null || info.allowedCardBrands.isEmpty()) {
            listener.onFailure(ERROR_USER_CANCELED, new Bundle());
            return;
        }
        shown = info.customSheet;
        try {
            listener.onCardInfoUpdated(new CardInfo(), shown);
            AmountBoxControl amount = null;
            for (SheetControl c : shown.getSheetControls()) if (c instanceof AmountBoxControl) amount = (AmountBoxControl) c;
            String brand = info.allowedCardBrands.get(0).name();
            JSONObject secure = new JSONObject()
                    .put("serviceId", partnerInfo.getServiceId())
                    .put("merchantId", info.merchantId)
                    .put("merchantName", info.merchantName)
                    .put("orderNumber", info.orderNumber)
                    .put("amount", amount == null ? 0 : amount.getAmountTotal())
                    .put("brand", brand);
            JSONObject credential = new JSONObject()
                    .put("method", info.paymentProtocol == CustomSheetPaymentInfo.PaymentProtocol.PROTOCOL_3DS ? "3DS" : "")
                    .put("payment_card_brand", brand)
                    .put("payment_currency_type", amount == null ? null : amount.getCurrencyCode())
                    .put("3DS", new JSONObject().put("type", "S").put("version", "100")
                            .put("data", Base64.encodeToString(secure.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
            listener.onSuccess(info, credential.toString(), new Bundle());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        } finally {
            shown = null;
        }
    }

    public void updateSheet(CustomSheet sheet) {
        if (shown == null) {
            throw new IllegalStateException("No payment sheet is shown");
        }
        shown = sheet;
    }

    public interface CustomSheetTransactionInfoListener {
        void onCardInfoUpdated(CardInfo selectedCardInfo, CustomSheet currentCustomSheet);

        void onSuccess(CustomSheetPaymentInfo customSheetPaymentInfo, String paymentCredential, Bundle extraPaymentData);

        void onFailure(int errorCode, Bundle errorData);
    }
}
