package com.p97.opensourcesdk.network.genericpayments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The payload of a PaymentData: a stored payment source (by id) or a single-use token (stac).
 */
public class FundingPayload {

	@SerializedName("userPaymentSourceId")
	@Expose
	private String userPaymentSourceId;
	@SerializedName("stac")
	@Expose
	private String stac;

	public void setUserPaymentSourceId(String userPaymentSourceId) {
		this.userPaymentSourceId = userPaymentSourceId;
	}

	public void setStac(String stac) {
		this.stac = stac;
	}
}
