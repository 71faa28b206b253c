/*
 * Picks the PaymentProcessor subclass that matches the selected funding's provider name and hands
 * it the wallet, funding, station and context. The two longer overloads build through the base
 * overload and then inject pay-at-pump or place-order data, so the result is ready for the
 * matching execute call. A provider name that is not listed throws a RuntimeException, and a null
 * provider name makes the string switch throw NullPointerException.
 */
package com.p97.mfp._v4.ui.paymentprocessors;

import android.content.Context;

import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp.network.qsr.responses.SaleItem;
import com.p97.opensourcesdk.network.responses.homeinforesponse.carwashdetails.CarWashItem;
import com.p97.opensourcesdk.network.responses.homeinforesponse.stationdetails.StationDetails;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

public class PaymentProcessorBuilder {

    public static PaymentProcessor generatePaymentProcessor(Context context,
                                                            Wallet wallet,
                                                            SupportedFunding selectedFunding,
                                                            StationDetails siteDetails) {

        PaymentProcessor paymentProcessor = null;
        // Matching is exact and case-sensitive, so "Google_Pay" would fall to the default branch.
        switch (selectedFunding.fundingProviderName) {
            case "samsung_pay":
                paymentProcessor = new SamsungPayPaymentProcessor(wallet, selectedFunding, siteDetails, context);
                break;
            case "synchrony":
            // All of these providers share CommonPaymentProcessor; adding a name to this group
            // sends it through that class.
            case "prepaid_closed_loop":
            case "tns_cof":
            case "master_pass":
            case "visa_checkout":
            case "worldpay_cof":
            case "merchant_link":
            case "token_ex":
            case "mock":
            case "loyalty_only":
            case "p97token":
                paymentProcessor = new CommonPaymentProcessor(wallet, selectedFunding, siteDetails, context);
                break;
            case "chase_pay":
                ChasePayPaymentProcessor chasePayPaymentProcessor = new ChasePayPaymentProcessor(wallet, selectedFunding, siteDetails, context);

                // passcode enforcement is taken from the site details
                chasePayPaymentProcessor.sitePasscodeEnforced = siteDetails.sitePasscodeEnforced;
                paymentProcessor = chasePayPaymentProcessor;
                break;
            case "fleetcard":
                paymentProcessor = new FleetPayPaymentProcessor(wallet, selectedFunding, siteDetails, context);
                break;
            case "rci_fleet":
                paymentProcessor = new RCIFleetPaymentProcessor(wallet, selectedFunding, siteDetails, context);
                break;
            case "bim":
                paymentProcessor = new BIMPaymentProcessor(wallet, selectedFunding, siteDetails, context);
                break;
            case "google_pay":
                // This processor takes a MainActivity, so the context passed in must be that
                // activity; any other context throws ClassCastException at the cast.
                paymentProcessor = new GooglePayPaymentProcessor(wallet, selectedFunding, siteDetails, (MainActivity) context);
                break;
            case "master_pass_partner":
                // This provider gives a null result, and the place-order overload below will throw
                // NullPointerException when it calls a setter on it.
                paymentProcessor = null;
                break;
            case "zip_line":
                paymentProcessor = new ZiplinePaymentProcessor(wallet, selectedFunding, siteDetails, context);
                break;
            default:
                // Unknown providers fail here instead of returning null.
                throw new RuntimeException("NOT IPLEMENTED YET!!!");
        }

        return paymentProcessor;
    }

    public static PaymentProcessor generatePaymentProcessor(Context context,
                                                            Wallet wallet,
                                                            SupportedFunding selectedFunding,
                                                            StationDetails siteDetails,
                                                            int pumpNumber, CarWashItem carWashItem, double preAuthLimit) {
        PaymentProcessor paymentProcessor = generatePaymentProcessor(context, wallet, selectedFunding, siteDetails);
        // The null check lets this overload pass a null result through without setting pump data.
        if (paymentProcessor != null) {
            paymentProcessor.setPayAtPumpData(pumpNumber, carWashItem, preAuthLimit);
        }

        return paymentProcessor;
    }

    /**
     * Used for QSR orders; it sets the pickup time and items on the new processor.
     */
    public static PaymentProcessor generatePaymentProcessor(Context context,
                                                            Wallet wallet,
                                                            SupportedFunding selectedFunding,
                                                            StationDetails siteDetails,
                                                            Long requestedPickUpTime, SaleItem[] qsrSaleItems) {
        PaymentProcessor paymentProcessor = generatePaymentProcessor(context, wallet, selectedFunding, siteDetails);
        paymentProcessor.setPlaceOrderData(requestedPickUpTime, qsrSaleItems);

        return paymentProcessor;
    }

}
