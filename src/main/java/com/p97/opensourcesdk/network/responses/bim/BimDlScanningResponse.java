/*
 * Holds identity and address data read from a scanned driver's licence, plus a status string and a
 * list of scan errors, each with a code and a message. Unlike the other BIM replies, it neither
 * extends BimBaseResponse nor implements Serializable.
 */
package com.p97.opensourcesdk.network.responses.bim;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class BimDlScanningResponse {
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("middle_name")
    public String middleName;
    @SerializedName("last_name")
    public String lastName;
    @SerializedName("apartment_number")
    public String apartmentNumber;
    @SerializedName("mailing_address")
    public String mailingAddress;
    @SerializedName("id_type")
    public String idType;
    @SerializedName("id_state")
    public String idState;
    @SerializedName("id_number")
    public String idNumber;
    @SerializedName("zip_code")
    public String zipCode;
    /**
     * Kept as the raw string from the reply, with no date parsing.
     */
    @SerializedName("date_of_birth")
    public String dob;

    public String city;
    public String state;
    public String status;
    public List<ScanError> errors;

    public static class ScanError {
        public String code;
        public String message;
    }
}
