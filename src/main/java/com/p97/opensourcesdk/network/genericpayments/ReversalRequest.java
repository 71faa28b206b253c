/*
 * Request body holding a messageId and a p97TransactionId, with setters only. Unset fields stay
 * null and are omitted by the factory's Gson.
 */
package com.p97.opensourcesdk.network.genericpayments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReversalRequest {

	@SerializedName("messageId")
	@Expose
	private String messageId;
	@SerializedName("p97TransactionId")
	@Expose
	private String p97TransactionId;

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setP97TransactionId(String p97TransactionId) {
		this.p97TransactionId = p97TransactionId;
	}
}
