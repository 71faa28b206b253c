package com.obrito.plugin;

import com.google.gson.JsonObject;

/**
 * The public API for credit card applications.
 */
public class ApplyPublicApi {

    /**
     * Builds an executable API request for step 0 of the apply process.
     *
     * @param formData the application form data
     * @return an API request that returns the raw JSON response
     */
    public static SyfRequest<JsonObject> buildRequestApplyStepO (ApplyFormData formData) {
         // Step 0 and step 1 are built from different inputs: form data for step 0, and the
         // paperless choice with the member type for step 1. Each call returns a new, unexecuted
         // request that runs only when make or getNow is called.
         return new SyfRequest<>(ApplyRequestBuilder.buildApply(formData), new PassThroughJsonParser());
    }


    /**
     * Builds an executable API request for step 1 of the apply process.
     *
     * @param enrollPaperless whether the applicant consents to paperless (e-bill) statements
     * @param memberType the member type, such as the name of the chosen card design
     * @return an API request that returns the raw JSON response
     */
    public  static SyfRequest<JsonObject> buildRequestApplyStep1 (boolean enrollPaperless, String memberType){
        return new SyfRequest<>(ApplyRequestBuilder.buildApplyStepOne(enrollPaperless, memberType), new PassThroughJsonParser());
    }

    /**
     * Builds an executable API request for step 0 of the quick screen apply process.
     *
     * @param formData the application form data
     * @return an API request that returns the raw JSON response
     */

    public static SyfRequest<JsonObject> buildRequestQuickScreenApplyStep0 (ApplyFormData formData) {
        return new SyfRequest<>(ApplyRequestBuilder.buildQuickscreen(formData), new PassThroughJsonParser());
    }

    /**
     * Builds an executable API request for step 1 of the quick screen apply process.
     *
     * @param enrollPaperless whether the applicant consents to paperless (e-bill) statements
     * @param memberType the member type, such as the name of the chosen card design
     * @return an API request that returns the raw JSON response
     */
    public static SyfRequest<JsonObject> buildRequestQuickScreenApplyStep1 (boolean enrollPaperless, String memberType){
        return new SyfRequest<>(ApplyRequestBuilder.buildQuickscreenStepOne(enrollPaperless, memberType), new PassThroughJsonParser());
    }



    /**
     * Builds an executable API request for submitting an OTP code used in the apply process.
     *
     * @param code the code to submit
     * @return an API request that returns the raw JSON response
     */
    public static SyfRequest<JsonObject> buildRequestApplyOtpSubmit (String code){
        // The code is passed through unchanged, with no validation in this layer.
        return new SyfRequest<>(ApplyRequestBuilder.buildOtpSubmit(code), new PassThroughJsonParser());
    }

    /**
     * Builds an executable API request for sending an OTP used in the apply process.
     *
     * @return an API request that returns the raw JSON response
     */
    public static SyfRequest<JsonObject> buildRequestApplyOtp (String tokenSteo, String addAuthorization){
        // Both arguments go unchanged to the request builder.
        return new SyfRequest<>(ApplyRequestBuilder.buildOtpRequest(tokenSteo, addAuthorization), new PassThroughJsonParser());
    }


    /**
     * An API response parser which simply hands back the original JsonObject.
     */
    public static class PassThroughJsonParser implements JsonObjectParser {
        /**
         * Returning the input object itself, not a copy, means callers receive the exact
         * JsonObject produced by the request.
         */
        @Override
        public Object parse(JsonObject input) {
            return identity(input);
        }

        public JsonObject identity (JsonObject input) {
            return input;
        }
    }
}
