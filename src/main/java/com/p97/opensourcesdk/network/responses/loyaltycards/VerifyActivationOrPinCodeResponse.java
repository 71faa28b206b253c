/*
 * Plain Serializable holder for a status code, a verified flag and a message.
 */
package com.p97.opensourcesdk.network.responses.loyaltycards;

import java.io.Serializable;

public class VerifyActivationOrPinCodeResponse implements Serializable{

    public  int status;
    public  boolean isVerified;
    public  String message;
}
