/*
 * Plain holder of an applicant's identity, address, device and phone fields for an enrollment
 * call; every field is a public string left null until set.
 */
package com.p97.opensourcesdk.network.requests;

public class StartEnrollmentRequest
{
  public String date_of_birth;
  public String first_name;
  public String middle_name;
  public String last_name;
  public String id_type;
  public String id_number;
  public String id_state;
  public String mailing_address;
  public String apartment_number;
  public String city;
  public String state;
  public String zip_code;
  public String device;
  public String mobile_phone_number;
  public String home_phone_number;
}
