package com.p97.opensourcesdk.network.responses.ford;

/**
 * Body of ford/user: the Ford user's name, e-mail and phone number.
 */
public class FordUpdateUserRequest {
    public String email;
    public String phoneNumber;
    public String firstName;
    public String lastName;
}
