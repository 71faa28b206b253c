/*
 * Holds one phone number string, given at construction and kept public.
 */
package com.p97.opensourcesdk.network.requests;

public class CheckRegisteredByPhoneData
{
    public String phoneNumber;

    public CheckRegisteredByPhoneData(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }
}
