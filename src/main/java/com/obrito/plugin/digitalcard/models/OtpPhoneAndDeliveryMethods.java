package com.obrito.plugin.digitalcard.models;

import java.io.Serializable;

/**
 * OTP Response containing a list of phone-numbers and delivery methods.
 */
public class OtpPhoneAndDeliveryMethods implements Serializable {

    private MethodOrOption[] phone_options;
    private MethodOrOption[] delivery_methods;
    /**
     * This is a boxed Boolean, so it is null when the key is missing; unboxing it directly throws.
     */
    private Boolean success;
    private String errors;
    private String next_step;
    private String user_message;
    private String error_status;

    /**
     * Gets phone numbers.
     *
     * @return the phone numbers as an Array of {@link MethodOrOption}
     */
    public MethodOrOption[] getPhoneNumbers() {
        // Returns the array itself, not a copy, and may be null when the key is missing.
        return phone_options;
    }

    /**
     * Gets delivery methods.
     *
     * @return the delivery methods as an Array of {@link MethodOrOption}
     */
    public MethodOrOption[] getDeliveryMethods() {
        return delivery_methods;
    }

    /**
     * Is success boolean.
     *
     * @return whether the current call was successfully processed or not
     */
    public Boolean isSuccess() {
        return success;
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
     * Gets user message.
     *
     * @return the user message
     */
    public String getUserMessage() {
        return user_message;
    }

    /**
     * Gets errors.
     *
     * @return the errors
     */
    public String getErrors() {
        return errors;
    }

    /**
     * Gets error status.
     *
     * @return the error status
     */
    public String getErrorStatus() {
        return error_status;
    }

    /**
     * The type Method or option to convey type of the delivery with an ID.
     */
    public static class MethodOrOption implements Serializable {

        /**
         * The ID.
         */
        String id;

        /**
         * A human readable label for presentation
         */
        String label;

        /**
         * Instantiates a new Method or option.
         *
         * @param id    the id
         * @param label the label
         */
        public MethodOrOption(String id, String label) {
            // The constructor with arguments is for building options in code; Gson fills them
            // through the constructor with no arguments.
            this.id = id;
            this.label = label;
        }

        /**
         * Instantiates a new Method or option.
         */
        public MethodOrOption() {
        }

        /**
         * Gets method Id.
         *
         * @return the method Id
         */
        public String getMethodId() {
            return this.id;
        }

        /**
         * Gets label.
         *
         * @return the label
         */
        public String getLabel() {
            return this.label;
        }
    }
}
