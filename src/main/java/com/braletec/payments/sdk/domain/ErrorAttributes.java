/*
 * Carries extra data attached to an error, here a customer service phone number read and set
 * through plain accessors.
 */
package com.braletec.payments.sdk.domain;

public class ErrorAttributes {

    private String custSvcPhone;

    public String getCustSvcPhone() {
        return custSvcPhone;
    }

    public void setCustSvcPhone(String custSvcPhone) {
        this.custSvcPhone = custSvcPhone;
    }
}
