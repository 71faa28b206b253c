/*
 * Carries a name, postal address and phone as eight strings, each written by Gson under the key of
 * the same name.
 */
package com.p97.opensourcesdk.network.requests;

import com.google.gson.annotations.SerializedName;

public class OrderRFIDRequest {
    @SerializedName("firstName")
    public String firstName;
    @SerializedName("lastName")
    public String lastName;
    @SerializedName("address1")
    public String address1;
    @SerializedName("address2")
    public String address2;
    @SerializedName("zip")
    public String zip;
    @SerializedName("city")
    public String city;
    @SerializedName("country")
    public String country;
    @SerializedName("phone")
    public String phone;

    /**
     * The empty constructor leaves all eight fields null so callers can fill them one by one; the
     * full constructor sets them in declaration order.
     */
    public OrderRFIDRequest() {

    }

    public OrderRFIDRequest(String firstName, String lastName, String address1, String address2, String zip, String city, String country, String phone) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.address1 = address1;
        this.address2 = address2;
        this.zip = zip;
        this.city = city;
        this.country = country;
        this.phone = phone;
    }
}
