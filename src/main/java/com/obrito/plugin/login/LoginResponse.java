package com.obrito.plugin.login;

import com.obrito.plugin.digitalcard.models.OtpPhoneAndDeliveryMethods;

/**
 * This class reuses MethodOrOption from the OTP model, so both responses share the same option
 * shape.
 */
public class LoginResponse {

    /**
     * This is null when the JSON has no "success" key.
     */
    private Boolean success;
    private OtpPhoneAndDeliveryMethods.MethodOrOption[] delivery_methods;
    private String next_step;
    private OtpPhoneAndDeliveryMethods.MethodOrOption[] phone_options;

    /**
     * Gets delivery methods.
     *
     * @return the delivery methods
     */
    public OtpPhoneAndDeliveryMethods.MethodOrOption[] getDeliveryMethods() {
        return delivery_methods;
    }

    /**
     * Gets phone options.
     *
     * @return the phone options
     */
    public OtpPhoneAndDeliveryMethods.MethodOrOption[] getPhoneOptions() {
        return phone_options;
    }

    /**
     * Gets next step.
     *
     * @return the next step
     */
    public String getNextStep() {
        return next_step;
    }

    /**
     * Gets success.
     *
     * @return the success
     */
    public Boolean getSuccess() {
        return success;
    }

}
