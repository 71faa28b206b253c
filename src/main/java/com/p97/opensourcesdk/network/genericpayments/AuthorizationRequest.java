/*
 * Request body for a payment authorization, serialized by Gson under each @SerializedName. It has
 * setters only, so callers fill it in and pass it to a Retrofit call. The factory's Gson does not
 * enable serializeNulls, so any field left unset is omitted from the JSON.
 */
package com.p97.opensourcesdk.network.genericpayments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthorizationRequest {

	@SerializedName("messageId")
	@Expose
	private String messageId;
	@SerializedName("terminalId")
	@Expose
	private String terminalId;
	@SerializedName("merchantId")
	@Expose
	private String merchantId;
	@SerializedName("transactionOrigin")
	@Expose
	private String transactionOrigin;
	@SerializedName("amount")
	@Expose
	private Double amount;
	@SerializedName("currencyCode")
	@Expose
	private String currencyCode;
	@SerializedName("paymentData")
	@Expose
	private PaymentData paymentData;
	@SerializedName("sequenceNumber")
	@Expose
	private String sequenceNumber;
	/**
	 * Stays null until setSaleItems is called; SaleItem.generate builds a list of the matching
	 * type.
	 */
	@SerializedName("saleItems")
	@Expose
	private List<SaleItem> saleItems = null;

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setTransactionOrigin(String transactionOrigin) {
		this.transactionOrigin = transactionOrigin;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public void setPaymentData(PaymentData paymentData) {
		this.paymentData = paymentData;
	}

	public void setSequenceNumber(String sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public void setSaleItems(List<SaleItem> saleItems) {
		this.saleItems = saleItems;
	}
}
