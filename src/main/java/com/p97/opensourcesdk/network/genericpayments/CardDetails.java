/*
 * Card summary nested in an authorization response; it declares no accessors, so only Gson
 * reflection fills it.
 */
package com.p97.opensourcesdk.network.genericpayments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardDetails {

	@SerializedName("lastFour")
	@Expose
	private String lastFour;
	@SerializedName("expDate")
	@Expose
	private String expDate;
	@SerializedName("cardType")
	@Expose
	private String cardType;
}
