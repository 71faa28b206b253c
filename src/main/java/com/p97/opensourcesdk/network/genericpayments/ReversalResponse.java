/*
 * Has the same shape as the capture reply, for a reversal: Gson fills four fields, and only status
 * and reasonCode can be read, as strings passed through unchanged.
 */
package com.p97.opensourcesdk.network.genericpayments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reversal result read from JSON.
 */
public class ReversalResponse {

	@SerializedName("messageId")
	@Expose
	private String messageId;
	@SerializedName("status")
	@Expose
	private String status;
	@SerializedName("reasonCode")
	@Expose
	private String reasonCode;
	@SerializedName("p97TransactionId")
	@Expose
	private String p97TransactionId;

	public String getStatus() {
		return status;
	}

	public String getReasonCode() {
		return reasonCode;
	}
}
