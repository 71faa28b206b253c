package com.obrito.plugin;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * Model for storing credit card application pre-fill data.
 */
public class ApplyPreFillData implements Serializable {

    /**
     * Rules are keyed by field name, so setting a field again replaces its earlier rule rather
     * than adding a second one. The TreeMap keeps them in FieldName declaration order, which is
     * the order getFieldRules returns.
     */
    private final TreeMap<FieldName, FieldRule> fieldRules;

    private boolean isPreApproved;
    private boolean isMobilePhone;
    private String city;
    private String address2;
    private String address1;
    private String last_name;
    private String first_name;
    private String rewards_number;
    private String email;
    private String phone;
    private String zip;
    private String state;
    private String productCode;
    private String preApprovedCreditLine;
    private String finderFileNo;
    private String customerId;
    private String member_since;
    private String member_type;
    private String member_number;
    private String test_cohort;
    private String site_code;
    private String session_id;
    private String cart_amount;
    private String member_expiry_date;

    /**
     * Creates a new application pre-fill data structure.
     */
    public ApplyPreFillData() {
        // Every String field starts as the empty string rather than null, so a fresh instance
        // serializes and copies without null values. A setter can still store null, because no
        // setter checks its argument.
        fieldRules = new TreeMap<FieldName, FieldRule>();

        isPreApproved = false;
        isMobilePhone = false;

        city = "";
        address2 = "";
        address1 = "";
        last_name = "";
        first_name = "";
        rewards_number = "";
        email = "";
        phone = "";
        zip = "";
        state = "";
        productCode = "";
        preApprovedCreditLine = "";
        finderFileNo = "";
        customerId = "";
        member_since = "";
        member_type = "";
        member_number = "";
        test_cohort = "";
        site_code = "";
         session_id = "";
         cart_amount = "";
           member_expiry_date = "";
    }

    /**
     * Creates a new application pre-fill data structure from an existing one.
     *
     * @param other the existing structure to copy from
     */
    public ApplyPreFillData(ApplyPreFillData other) {
        // Running the default constructor first means a null source still yields a fully
        // initialized, empty instance.
        this();

        if (other == null) {
            return;
        }

        // Calling the short setters records a default unmasked, unlocked rule for each field that
        // has one. Those defaults are thrown away two lines further down.
        setIsMobilePhone(other.isMobilePhone());
        setIsPreApproved(other.isPreApproved());
        setFirstName(other.getFirstName());
        setLastName(other.getLastName());
        setAddress1(other.getAddress1());
        setAddress2(other.getAddress2());
        setCity(other.getCity());
        setState(other.getState());
        setZipCode(other.getZipCode());
        setPrimaryPhone(other.getPrimaryPhone());
        setEmailAddress(other.getEmailAddress());
        setRewardsNumber(other.getRewardsNumber());
        setCustomerId(other.getCustomerId());
        setFinderFileNo(other.getFinderFileNo());
        setPreApprovedCreditLine(other.getPreApprovedCreditLine());
        setProductCode(other.getProductCode());
        setMemberNumber(other.getMemberNumber());
        setMemberType(other.getMemberType());
        setMemberSince(other.getMemberSince());
        setCartAmount(other.getCartAmount());
        setSessionId(other.getSessionId());
        setSiteCode(other.getSiteCode());
        setTestCohort(other.getTestCohort());
        setMemberExpiryDate(other.getMemberExpiryDate());
        // Clearing and then copying the source's rules must come after all the setter calls.
        // Otherwise the default rules written by the setters would overwrite the source's masked
        // or locked rules. The FieldRule objects themselves are shared, which is harmless because
        // all their fields are final.
        fieldRules.clear();
        fieldRules.putAll(other.fieldRules);
    }

    /**
     * Returns a String of JSON representing this object.
     */
    @Override
    public String toString() {
        String result;

        // Serialization failures of any kind, including Errors, fall back to the Object identity
        // string, so toString never throws from Gson.
        try {
            result = new Gson().toJson(this, ApplyPreFillData.class);
        } catch (Throwable e) {
            result = super.toString();
        }

        return result;
    }

    /**
     * Returns the set of field-level rules.
     *
     * @return array of field-level rules
     */

    public FieldRule[] getFieldRules() {
        // An empty map yields a new zero-length array, never null, so callers can iterate the
        // result without a null check.
        if (fieldRules.isEmpty()) {
            return new FieldRule[] { };
        }

        return fieldRules.values().toArray(new FieldRule[]{ });
    }

    /**
     * Sets the rule of a field.
     *
     * @param fieldName the name of the field to apply the rule to
     * @param isMasked an indicator of whether or not the value of this field should be masked in
     *                 user feedback, such as in input fields
     * @param isLocked an indicator of whether or not this field should be prevented from user
     *                 modification
     */
    public void setRule(FieldName fieldName, boolean isMasked, boolean isLocked) {
        // FieldRule's constructor throws IllegalArgumentException when fieldName is null, so a
        // null name never reaches the map.
        FieldRule fieldRule = new FieldRule(fieldName, isMasked, isLocked);

        fieldRules.put(fieldName, fieldRule);
    }

    /**
     * Gets the first name pre-fill value.
     *
     * @return first name pre-fill value
     */
    public String getFirstName() {
        return first_name;
    }

    /**
     * Sets a first name pre-fill value.
     *
     * @param value first name pre-fill value
     */
    public void setFirstName(String value) {
        // The short setters always reset the rule to unmasked and unlocked. Calling one after the
        // three-argument form drops any masking or locking set earlier.
        setFirstName(value, false, false);
    }

    /**
     * Sets a first name pre-fill value.
     *
     * @param value first name pre-fill value
     * @param masked whether or not the user's first name should be masked
     * @param locked whether or not the user's first name should be locked (non-editable)
     */
    public void setFirstName(String value, boolean masked, boolean locked) {
        first_name = value;
        setRule(FieldName.FIRST_NAME, masked, locked);
    }

    /**
     * Gets the last name pre-fill value.
     *
     * @return last name pre-fill value
     */
    public String getLastName() {
        return last_name;
    }

    /**
     * Sets a last name pre-fill value.
     *
     * @param value last name pre-fill value
     */
    public void setLastName(String value) {
        setLastName(value, false, false);
    }

    /**
     * Sets a last name pre-fill value.
     *
     * @param value last name pre-fill value
     * @param masked whether or not the user's last name should be masked
     * @param locked whether or not the user's last name should be locked (non-editable)
     */
    public void setLastName(String value, boolean masked, boolean locked) {
        last_name = value;
        setRule(FieldName.LAST_NAME, masked, locked);
    }

    /**
     * Gets the first address line pre-fill value.
     *
     * @return the first address line pre-fill value
     */
    public String getAddress1() {
        return address1;
    }

    /**
     * Sets a first address line pre-fill value.
     *
     * @param value first address line pre-fill value
     */
    public void setAddress1(String value) {
        setAddress1(value, false, false);
    }

    /**
     * Sets a first address line pre-fill value.
     *
     * @param value first address line pre-fill value
     * @param masked whether or not the user's address line 1 should be masked
     * @param locked whether or not the user's address line 1 should be locked (non-editable)
     */
    public void setAddress1(String value, boolean masked, boolean locked) {
        address1 = value;
        setRule(FieldName.ADDRESS1, masked, locked);
    }

    /**
     * Gets the second address line pre-fill value.
     *
     * @return the second address line pre-fill value
     */
    public String getAddress2() {
        return address2;
    }

    /**
     * Sets a second address line pre-fill value.
     *
     * @param value second address line pre-fill value
     */
    public void setAddress2(String value) {
        setAddress2(value, false, false);
    }

    /**
     * Sets a second address line pre-fill value.
     *
     * @param value second address line pre-fill value
     * @param masked whether or not the user's address line 2 should be masked
     * @param locked whether or not the user's address line 2 should be locked (non-editable)
     */
    public void setAddress2(String value, boolean masked, boolean locked) {
        address2 = value;
        setRule(FieldName.ADDRESS2, masked, locked);
    }

    /**
     * Gets the City address pre-fill value.
     *
     * @return the City address pre-fill value
     */
    public String getCity() {
        return city;
    }

    /**
     * Sets a City address pre-fill value.
     *
     * @param value City address pre-fill value
     */
    public void setCity(String value) {
        setCity(value, false, false);
    }

    /**
     * Sets a City address pre-fill value.
     *
     * @param value City address pre-fill value
     * @param masked whether or not the user's City should be masked
     * @param locked whether or not the user's City should be locked (non-editable)
     */
    public void setCity(String value, boolean masked, boolean locked) {
        city = value;
        setRule(FieldName.CITY, masked, locked);
    }

    /**
     * Gets the US state address pre-fill value.
     *
     * @return the US state address pre-fill value
     */
    public String getState() {
        return state;
    }

    /**
     * Sets a US state address pre-fill value.
     *
     * @param value US state address pre-fill value
     */
    public void setState(String value) {
        setState(value, false, false);
    }

    /**
     * Sets a state address pre-fill value.
     *
     * @param value US state address pre-fill value
     * @param masked whether or not the user's state should be masked
     * @param locked whether or not the user's state should be locked (non-editable)
     */
    public void setState(String value, boolean masked, boolean locked) {
        state = value;
        setRule(FieldName.STATE, masked, locked);
    }

    /**
     * Gets the zip code pre-fill value.
     *
     * @return the zip code pre-fill value
     */
    public String getZipCode() {
        return zip;
    }

    /**
     * Sets a zip code pre-fill value.
     *
     * @param value zip code pre-fill value
     */
    public void setZipCode(String value) {
        setZipCode(value, false, false);
    }

    /**
     * Sets a zip code address pre-fill value.
     *
     * @param value zip code address pre-fill value
     * @param masked whether or not the user's zip code should be masked
     * @param locked whether or not the user's zip code should be locked (non-editable)
     */
    public void setZipCode(String value, boolean masked, boolean locked) {
        zip = value;
        setRule(FieldName.ZIP, masked, locked);
    }

    /**
     * Gets the primary phone number pre-fill value.
     *
     * @return the primary phone number pre-fill value
     */
    public String getPrimaryPhone() {
        return phone;
    }

    /**
     * Sets the primary phone number pre-fill value.
     *
     * @param value the primary phone number pre-fill value
     */
    public void setPrimaryPhone(String value) {
        setPrimaryPhone(value, false, false);
    }

    /**
     * Sets the primary phone number pre-fill value.
     *
     * @param value the primary phone number pre-fill value
     * @param masked whether or not the user's primary phone number should be masked
     * @param locked whether or not the user's primary phone number should be locked (non-editable)
     */
    public void setPrimaryPhone(String value, boolean masked, boolean locked) {
        phone = value;
        setRule(FieldName.PHONE, masked, locked);
    }

    /**
     * Gets a flag indicating whether or not the primary phone number pre-fill value should be
     * interpreted as a mobile phone number.
     *
     * @return true if the primary phone number pre-fill value is a mobile phone number
     */
    public boolean isMobilePhone() {
        return isMobilePhone;
    }

    /**
     * Sets a flag indicating whether or not the primary phone number pre-fill value should be
     * interpreted as a mobile phone number.
     *
     * @param value true if the primary phone number pre-fill value is a mobile phone number
     */
    public void setIsMobilePhone(boolean value) {
        isMobilePhone = value;
    }

    /**
     * Gets the email address pre-fill value.
     *
     * @return the email address pre-fill value
     */
    public String getEmailAddress() {
        return email;
    }

    /**
     * Sets the email address pre-fill value.
     *
     * @param value the email address pre-fill value
     */
    public void setEmailAddress(String value) {
        setEmailAddress(value, false, false);
    }

    /**
     * Sets the email address pre-fill value.
     *
     * @param value the email address pre-fill value
     * @param masked whether or not the user's email address should be masked
     * @param locked whether or not the user's email address should be locked (non-editable)
     */
    public void setEmailAddress(String value, boolean masked, boolean locked) {
        email = value;
        setRule(FieldName.EMAIL, masked, locked);
        // Email and its confirmation field always share one rule, so both are masked or locked
        // together.
        setRule(FieldName.CONFIRM_EMAIL, masked, locked);
    }

    /**
     * Gets the rewards number pre-fill value.
     *
     * @return the rewards number pre-fill value
     */
    public String getRewardsNumber() {
        return rewards_number;
    }

    /**
     * Sets the rewards number pre-fill value.
     *
     * @param value the rewards number pre-fill value
     */
    public void setRewardsNumber(String value) {
        setRewardsNumber(value, false, false);
    }

    /**
     * Sets the rewards number pre-fill value.
     *
     * @param value the rewards number pre-fill value
     * @param masked whether or not the user's rewards number should be masked
     * @param locked whether or not the user's rewards number should be locked (non-editable)
     */
    public void setRewardsNumber(String value, boolean masked, boolean locked) {
        rewards_number = value;
        setRule(FieldName.REWARDS_NUMBER, masked, locked);
    }

    /**
     * Gets the ID number of a current credit card customer.
     *
     * @return ID number of a current credit card customer
     */
    public String getCustomerId() {
        return customerId;
    }

    /**
     * Sets the ID number of a current credit card customer.
     *
     * @param value the ID number of a current credit card customer
     */
    public void setCustomerId(String value) {
        setCustomerId(value, false, false);
    }

    /**
     * Sets the customer ID pre-fill value.
     *
     * @param value the customer ID number pre-fill value
     * @param masked whether or not the user's customer ID number should be masked
     * @param locked whether or not the user's customer ID number should be locked (non-editable)
     */
    public void setCustomerId(String value, boolean masked, boolean locked) {
        customerId = value;
        setRule(FieldName.CUSTOMER_ID, masked, locked);
    }

    /**
     * Gets a flag indicating whether or not the applicant is pre-approved.
     *
     * @return true if the applicant is pre-approved
     */
    public boolean isPreApproved() {
        return isPreApproved;
    }

    /**
     * Sets a flag indicating whether or not the applicant is pre-approved.
     *
     * @param value true if the applicant is pre-approved
     */
    public void setIsPreApproved(boolean value) {
        isPreApproved = value;
    }

    /**
     * Gets the finder file number.
     *
     * @return the finder file number
     */
    public String getFinderFileNo() {
        return finderFileNo;
    }

    /**
     * Sets the finder file number.
     *
     * @param value the finder file number
     */
    public void setFinderFileNo(String value) {
        // Finder file number, credit line and product code have no FieldName entry, so their
        // setters store the value and record no rule.
        finderFileNo = value;
    }

    /**
     * Gets the pre-approved credit line.
     *
     * @return the pre-approved credit line
     */
    public String getPreApprovedCreditLine() {
        return preApprovedCreditLine;
    }

    /**
     * Sets the pre-approved credit line.
     *
     * @param value the pre-approved credit line
     */
    public void setPreApprovedCreditLine(String value) {
        preApprovedCreditLine = value;
    }

    /**
     * Gets the product code.
     *
     * @return the product code value
     */
    public String getProductCode() {
        return productCode;
    }

    /**
     * Sets the product code.
     *
     * @param value the product code value
     */
    public void setProductCode(String value) {
        productCode = value;
    }

    /*
     * Getter for memberNumber.
     * @return the member number for quick screen.
     */
    public String getMemberNumber() {
        return member_number;
    }


    /*
     * Setter for MemberNumber.
     * @param value member number for quick screen.
     */
    public void setMemberNumber(String value) {
        // Member number is the only member field with a rule. The other member, cart, session,
        // site and cohort setters below store the value only.
        setMemberNumber(value, false, false);
    }

    /*
    * Setter for MemberNumber.
    * @param value member number for quick screen.
    */
    public void setMemberNumber(String value, boolean masked, boolean locked) {
        member_number = value;
        setRule(FieldName.MEMBER_NUMBER, masked, locked);
    }

    /*
     * Getter for MemberType
     * @return the member type for quick screen.
     */
    public String getMemberType() {
        return member_type;
    }

    /*
     * Setter for MemberType
     * @param value member type for quick screen.
     */
    public void setMemberType(String value) {
        member_type = value;
    }

    public String getMemberSince() {
        return member_since;
    }

    public void setMemberSince(String value) {
        member_since = value;
    }

    public String getCartAmount() {
        return cart_amount;
    }

    public void setCartAmount(String value) {
        cart_amount = value;
    }

    public String getSessionId() {
        return session_id;
    }

    public void setSessionId(String value) {
        session_id = value;
    }

    public String getSiteCode() {
        return site_code;
    }

    public void setSiteCode(String value) {
        site_code = value;
    }

    public String getTestCohort() {
        return test_cohort;
    }

    public void setTestCohort(String value) {
        test_cohort = value;
    }

    public String getMemberExpiryDate() {
        return member_expiry_date;
    }

    public void setMemberExpiryDate(String value) {
        member_expiry_date = value;
    }



    /**
     * Enumeration of supported pre-fill field names.
     */
    public enum FieldName {
        /** first name */
        FIRST_NAME,
        /** last name */
        LAST_NAME,
        /** first line of an address */
        ADDRESS1,
        /** second line of an address */
        ADDRESS2,
        /** city */
        CITY,
        /** state */
        STATE,
        /** zip code */
        ZIP,
        /** phone number */
        PHONE,
        /** email address */
        EMAIL,
        /** confirmation to match the email address */
        CONFIRM_EMAIL,
        /** rewards number */
        REWARDS_NUMBER,
        /** customer ID */
        CUSTOMER_ID,
        /** member number */
        MEMBER_NUMBER
    }

    /**
     * Class for storing field-level pre-fill data rules.
     */
    public static class FieldRule implements Serializable {

        /** name of the field this rule applies to */
        public final FieldName fieldName;

        /** an indicator of whether or not this field should be masked */
        public final boolean isMasked;

        /** an indicator of whether or not this field should be locked (non-editable) */
        public final boolean isLocked;

        /**
         * Creates a new FieldRule.
         *
         * @param fieldName the name of the field that this rule applies to
         * @param isMasked an indicator of whether or not this field should be masked
         * @param isLocked an indicator of whether or not this field should be prevented from user
         *                 modification
         * @throws IllegalArgumentException if the fieldName is null
         */
        private FieldRule (FieldName fieldName, boolean isMasked, boolean isLocked) {
            // The message is empty, so callers can identify this failure only by the exception
            // type.
            if (fieldName == null) {
                throw new IllegalArgumentException("");
            }

            this.fieldName = fieldName;
            this.isMasked = isMasked;
            this.isLocked = isLocked;
        }
    }
}
