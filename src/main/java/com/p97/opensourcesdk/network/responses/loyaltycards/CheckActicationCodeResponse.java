/*
 * Carries a status, whether an activation code exists, a new code and a message, all as public
 * fields.
 */
package com.p97.opensourcesdk.network.responses.loyaltycards;

import java.io.Serializable;

public class CheckActicationCodeResponse implements Serializable{

    public  int status;
    public  boolean hasActivationCode;
    public  String newActivationCode;
    public  String message;
}
