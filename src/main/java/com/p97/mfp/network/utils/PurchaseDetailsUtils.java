/*
 * Builds display text for a purchase: a card description from its type and last four digits, and
 * an HTML receipt for resending. getStringForResend appends each section only when the response
 * reports having that data, in a fixed order: store name, address, local date and time,
 * transaction ID, product table, discounts, subtotal, tax, total, then card, with the
 * caller-supplied labels shown in bold.
 */
package com.p97.mfp.network.utils;

import com.p97.mfp.Application;
import com.p97.opensourcesdk.bussinessobject.PurchaseProduct;
import com.p97.opensourcesdk.network.responses.purchase.GetPurchaseDetailsResponse;

public class PurchaseDetailsUtils {
    public static boolean hasCardInfo(String cartType, String lastFour) {
        return getCardInfo(cartType, lastFour) != null;
    }
     /**
      * Trims both parts; when either is null or blank it returns the trimmed card type alone, or
      * an empty string if the type is null. Example: (" Debit ", "1234") gives Debit, the
      * localized label, then 1234; ("Debit", " ") gives Debit; (null, "1234") gives an empty
      * string.
      */
     public static String getCardInfo(String cardType, String lastFour) {
         if(cardType == null || cardType.trim().isEmpty() || lastFour == null || lastFour.trim().isEmpty() ){
             return  cardType != null ? cardType.trim() : "";
         }
         return cardType.trim() + Application.getLocalizedString("v4_purchases_details_label_ending") + lastFour.trim();
     }

    public static String  getStringForResend(GetPurchaseDetailsResponse purchaseDetailsResponse, String transactionIdString, String formattedPurchaseProducts, String quantityString, String priceString, String discountsString, String subTotal, String tax , String total ){
        String data =  "<html><body>";
        if(purchaseDetailsResponse.hasStoreName()){
            data += "<h2>" + purchaseDetailsResponse.storeName + "</h2>" + "<br>";
        }
        if(purchaseDetailsResponse.hasFormattedAddress()){
            data += purchaseDetailsResponse.getFormattedAddress() + "<br>";
        }
        if(purchaseDetailsResponse.hasPosDateTimeLocal()){
            data += purchaseDetailsResponse.formattedPosDatetimeLocal + "<br>";
        }
        // The localized transaction ID label is passed into the response's own check, which
        // decides whether the transaction line is written.
        if(purchaseDetailsResponse.hasTransactionIdInfo(Application.getLocalizedString("v4_purchases_details_label_transaction_id"))){
            data +=  "<b>" + transactionIdString  +  "</b> " + purchaseDetailsResponse.transactionID + "<br>";
        }
        if(purchaseDetailsResponse.hasPurchaseProducts()){
            // The header row comes from PurchaseProduct using the caller's column labels, followed
            // by one fragment per line item in list order.
            data +=  PurchaseProduct.getStringForResendHeaders(formattedPurchaseProducts,quantityString,priceString);
            for(PurchaseProduct line : purchaseDetailsResponse.lineItems){
                data +=  line.getStringForResend();
            }
        }
        if(purchaseDetailsResponse.hasTotalDiscounts()){
            data +=  "<b>" + discountsString +  " </b>" + purchaseDetailsResponse.getTotalDiscounts() + "<br>";
        }
        if(purchaseDetailsResponse.hasSubTotalInfo()){
            data += "<b>" + subTotal  +  " </b>" + purchaseDetailsResponse.getSubTotalInfo() + "<br>" ;
        }
        if(purchaseDetailsResponse.hasTaxAmountInfo()){
            data +=  "<b>" + tax   +  " </b>" + purchaseDetailsResponse.getTaxAmountInfo() + "<br>" ;
        }
        if(purchaseDetailsResponse.hasTotalInfo()){
            data +=  "<b>" + total  +  " </b>" + purchaseDetailsResponse.getTotalInfo() + "<br>" ;
        }
        if(hasCardInfo(purchaseDetailsResponse.cardType,purchaseDetailsResponse.lastFour)) {
            // The card line is appended last and, unlike the sections above it, gets no trailing
            // line break.
            data += getCardInfo(purchaseDetailsResponse.cardType, purchaseDetailsResponse.lastFour);
        }
        data += "</body></html>";
        return data;
    }
}
