/*
 * Payment part of an authorization request, holding a fundingSource string and a fundingPayload
 * object, with getters and setters for both.
 */
package com.p97.opensourcesdk.network.genericpayments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentData {

	/**
	 * Gson skips static fields, so these constants never appear in the serialized JSON.
	 */
	public static final String FUNDING_TYPE_TNS_COF = "tns_cof";
	public static final String FUNDING_TYPE_P97_StAC = "p97-stac";
	public static final String FUNDING_TYPE_GOOGLEPAY = "google_pay";

	@SerializedName("fundingPayload")
	@Expose
	private FundingPayload fundingPayload;
	@SerializedName("fundingSource")
	@Expose
	private String fundingSource;

	public String getFundingSource() {
		return fundingSource;
	}

	public void setFundingSource(String fundingSource) {
		this.fundingSource = fundingSource;
	}

	public FundingPayload getFundingPayload() {
		return fundingPayload;
	}

	public void setFundingPayload(FundingPayload fundingPayload) {
		this.fundingPayload = fundingPayload;
	}
}
