/*
 * Holds only a card number string, as a Serializable public field.
 */
package com.p97.opensourcesdk.network.responses.loyaltycards;

import java.io.Serializable;

public class KRSRegisterResponse implements Serializable{

    public  String cardnumber;
}
