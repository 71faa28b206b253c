/*
 * Result of a payment authorization, filled by Gson from the response JSON; any field missing from
 * the body stays null. setAmount is the only setter, so a caller can overwrite the amount after
 * parsing.
 */
package com.p97.opensourcesdk.network.genericpayments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthorizationResponse {

	@SerializedName("messageId")
	@Expose
	private String messageId;
	@SerializedName("status")
	@Expose
	private String status;
	@SerializedName("reasonCode")
	@Expose
	private String reasonCode;
	@SerializedName("amount")
	@Expose
	private Double amount;
	@SerializedName("hostAuthRefNumber")
	@Expose
	private String hostAuthRefNumber;
	@SerializedName("p97TransactionId")
	@Expose
	private String p97TransactionId;
	@SerializedName("sequenceNumber")
	@Expose
	private String sequenceNumber;
	/**
	 * Null when the response carries no cardDetails object.
	 */
	@SerializedName("cardDetails")
	@Expose
	private CardDetails cardDetails;

	public String getMessageId() {
		return messageId;
	}

	public String getStatus() {
		return status;
	}

	public String getReasonCode() {
		return reasonCode;
	}

	public Double getAmount() {
		return amount;
	}

	public String getHostAuthRefNumber() {
		return hostAuthRefNumber;
	}

	public String getP97TransactionId() {
		return p97TransactionId;
	}

	public String getSequenceNumber() {
		return sequenceNumber;
	}

	public CardDetails getCardDetails() {
		return cardDetails;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}
}
