/*
 * Gson target that reads the JSON array cardTypes into a mutable list of PaymentCard objects.
 */
package com.p97.opensourcesdk.network.responses.worldpay;

import com.google.gson.annotations.SerializedName;
import com.p97.opensourcesdk.bussinessobject.PaymentCard;

import java.util.ArrayList;

public class SupportedCardsResponse {

    @SerializedName("cardTypes")
    public ArrayList<PaymentCard> cardTypes;

}
