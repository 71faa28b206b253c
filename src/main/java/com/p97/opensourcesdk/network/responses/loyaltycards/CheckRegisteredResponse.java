/*
 * Plain Serializable holder for a numeric registration status, an is-registered flag and a
 * message.
 */
package com.p97.opensourcesdk.network.responses.loyaltycards;

import java.io.Serializable;

public class CheckRegisteredResponse implements Serializable{

    public  int registrationStatus;
    public  boolean isRegistered;
    public  String message;

}
