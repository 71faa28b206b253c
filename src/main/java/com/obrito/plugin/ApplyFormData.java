/*
 * Holds the apply form's field values on top of the prefill fields inherited from
 * ApplyPreFillData, and can be built empty or copied from prefill data.
 */
package com.obrito.plugin;

import java.util.regex.Pattern;

public class ApplyFormData extends ApplyPreFillData {
    /**
     * Matches any single character that is not a digit, so replacing all matches with "" turns
     * "(12) 34-5" into "12345".
     */
    public static final Pattern NON_DIGIT_PATTERN = Pattern.compile("[^\\d]");
    public String phoneNumber;
    public String zipCode;
    public String originalEmailAddress;
    public String addressLine;
    public String firstName;
    public boolean termsAccepted;
    public String confirmEmail;
    public String annualIncome;
    public String associateId;
    public String ssn;
    public String dateOfBirth;

    /**
     * confirmEmail, annualIncome, associateId, ssn and dateOfBirth are not set here and stay null.
     */
    public ApplyFormData() {
        phoneNumber = "";
        zipCode = "";
        originalEmailAddress = "";
        addressLine = "";
        firstName = "";
        termsAccepted = false;
    }

    public ApplyFormData(ApplyPreFillData pre) {
        super(pre);
        // For a plain ApplyPreFillData only the inherited fields are copied. Each field declared
        // here then keeps its Java default, which is null for strings and false for termsAccepted,
        // unlike the "" values set by the empty constructor.
        if(pre != null && pre instanceof ApplyFormData) {
            ApplyFormData a = (ApplyFormData) pre;
            firstName = a.firstName;
            addressLine = a.addressLine;
            originalEmailAddress = a.originalEmailAddress;
            zipCode = a.zipCode;
            phoneNumber = a.phoneNumber;
            termsAccepted = a.termsAccepted;
            confirmEmail = a.confirmEmail;
            annualIncome = a.annualIncome;
            associateId = a.associateId;
            ssn = a.ssn;
            dateOfBirth = a.dateOfBirth;
        }
    }
}
