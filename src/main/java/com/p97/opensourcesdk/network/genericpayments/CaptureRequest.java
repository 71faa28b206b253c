/*
 * Built with setters and serialized by Gson into the capture body, with each field sent under the
 * name in its SerializedName annotation.
 */
package com.p97.opensourcesdk.network.genericpayments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Captures an earlier authorization, identified by its p97TransactionId, for the final amount.
 */
public class CaptureRequest {

	@SerializedName("messageId")
	@Expose
	private String messageId;
	@SerializedName("p97TransactionId")
	@Expose
	private String p97TransactionId;
	/**
	 * amount is boxed and saleItems starts null. Gson omits null fields unless configured to
	 * serialize them, so an unset field is left out of the body.
	 */
	@SerializedName("amount")
	@Expose
	private Double amount;
	@SerializedName("saleItems")
	@Expose
	private List<SaleItem> saleItems = null;

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setP97TransactionId(String p97TransactionId) {
		this.p97TransactionId = p97TransactionId;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public void setSaleItems(List<SaleItem> saleItems) {
		this.saleItems = saleItems;
	}
}
