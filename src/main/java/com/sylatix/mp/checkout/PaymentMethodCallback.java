/*
 * Reports success or a failure error for adding a payment method, and supplies the request.
 */
package com.sylatix.mp.checkout;

public interface PaymentMethodCallback {

    void onPaymentMethodAdded(MasterpassPaymentMethod paymentMethod);

    void onFailure(MasterpassError error);

    AddPaymentMethodRequest getPaymentMethodRequest();
}
