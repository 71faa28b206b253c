/*
 * Builds the unauthenticated API requests of an application flow: "apply" and "apply_quickscreen"
 * requests carrying applicant details at step 0, their step-1 follow-ups carrying the paperless
 * choice and member type, and the two one-time-passcode calls. The step-0 builders share
 * addApplicantFields, which turns auth off, marks step "0", attaches the device fingerprint and
 * copies each non-empty form field. buildApply then appends its own extra fields, so the two
 * step-0 requests differ only in endpoint name and those extras. Each builder returns a new
 * request, so no state is kept between calls.
 */
package com.obrito.plugin;

import android.text.TextUtils;

@SuppressWarnings("ConstantConditions, UnusedDeclaration")
public class ApplyRequestBuilder {

    /**
     * Sends the applicant fields plus cart, session, site, cohort and member expiry values; any
     * that are null or empty are left out rather than sent blank.
     */
    public static ApiRequest buildApply(ApplyFormData formData) {
        ApiRequest request = new ApiRequest("apply");
        addApplicantFields(request, formData);
        addIfPresent(request, "cart_amount", formData.getCartAmount());
        addIfPresent(request, "session_id", formData.getSessionId());
        addIfPresent(request, "site_code", formData.getSiteCode());
        addIfPresent(request, "test_cohort", formData.getTestCohort());
        addIfPresent(request, "member_expiry_date", formData.getMemberExpiryDate());
        return request;
    }

    /**
     * Unlike the step-0 builders, these parameters are added unconditionally, whatever their
     * values.
     */
    public static ApiRequest buildApplyStepOne(boolean optIn, String memberNumber) {
        ApiRequest request = new ApiRequest("apply");
        request.addStringParam("step", "1");
        request.addStringParam("member_type", memberNumber);
        request.addBooleanParam("enroll_paperless", optIn);
        request.addDeviceFingerprint();
        request.setAuthEnabled(false);
        return request;
    }

    private static void addApplicantFields(ApiRequest request, ApplyFormData formData) {
        request.setAuthEnabled(false);
        request.addStringParam("step", "0");
        request.addDeviceFingerprint();

        addIfPresent(request, "first_name", formData.getFirstName());
        addIfPresent(request, "last_name", formData.getLastName());
        addIfPresent(request, "address1", formData.getAddress1());
        addIfPresent(request, "address2", formData.getAddress2());
        addIfPresent(request, "city", formData.getCity());
        addIfPresent(request, "state", formData.getState());
        addIfPresent(request, "zip", formData.getZipCode());
        addIfPresent(request, "email", formData.getEmailAddress());
        addIfPresent(request, "phone", formData.getPrimaryPhone());
        // When the primary phone is flagged as mobile it is sent a second time under
        // "mobile_phone", so the server receives the same number under both keys.
        if (formData.isMobilePhone()) {
            addIfPresent(request, "mobile_phone", formData.getPrimaryPhone());
        }
        addIfPresent(request, "customer_id", formData.getCustomerId());
        addIfPresent(request, "rewards_number", formData.getRewardsNumber());
        addIfPresent(request, "associate_id", formData.associateId);
        addIfPresent(request, "annual_net_income", formData.annualIncome);
        addIfPresent(request, "ssn_itin", formData.ssn);
        addIfPresent(request, "dob", formData.dateOfBirth);
        addIfPresent(request, "finder_file_number", formData.getFinderFileNo());
        addIfPresent(request, "member_number", formData.getMemberNumber());
        addIfPresent(request, "member_type", formData.getMemberType());
        addIfPresent(request, "member_since", formData.getMemberSince());
    }

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string, so both are skipped; a
     * string of only spaces is still sent.
     */
    private static void addIfPresent(ApiRequest request, String key, String value) {
        if (TextUtils.isEmpty(value)) return;
        request.addStringParam(key, value);
    }

    /**
     * Same step-0 fields as buildApply but against "apply_quickscreen", without the cart, session,
     * site, cohort and expiry extras.
     */
    public static ApiRequest buildQuickscreen(ApplyFormData formData) {
        ApiRequest request = new ApiRequest("apply_quickscreen");
        addApplicantFields(request, formData);
        return request;
    }

    public static ApiRequest buildQuickscreenStepOne(boolean optIn, String memberType) {
        ApiRequest request = new ApiRequest("apply_quickscreen");
        request.addStringParam("step", "1");
        request.addStringParam("member_type", memberType);
        request.addBooleanParam("enroll_paperless", optIn);
        request.setAuthEnabled(false);
        request.addDeviceFingerprint();
        return request;
    }

    /**
     * Both passcode calls run with auth off like the rest of the flow, and add their arguments
     * without the empty check used for form fields.
     */
    public static ApiRequest buildOtpRequest(String methodId, String phoneId) {
        ApiRequest request = new ApiRequest("apply_otp_request");
        request.addStringParam("delivery_method_id", methodId);
        request.addStringParam("phone_id", phoneId);
        request.setAuthEnabled(false);
        return request;
    }

    public static ApiRequest buildOtpSubmit(String otpCode) {
        ApiRequest request = new ApiRequest("apply_otp_submit");
        request.setAuthEnabled(false);
        request.addStringParam("otp", otpCode);
        return request;
    }
}
