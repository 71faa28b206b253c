/*
 * Passcode request holding a pin, with noncemode defaulting to true.
 */
package com.p97.opensourcesdk.network.requests.passcode;

public class PasscodeRequest {
    public String pin;
    public boolean noncemode = true;
}
