/*
 * Passcode change body with the current pin, pinToken and newPin; noncemode defaults to true.
 */
package com.p97.opensourcesdk.network.requests.passcode;

public class PasscodeUpdatetRequest {
    public boolean noncemode = true;
    public String pin;
    public String pinToken;
    public String newPin;
}
