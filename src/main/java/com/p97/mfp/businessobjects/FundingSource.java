/*
 * Gson-mapped payment source for a user, with display texts and processor details. A list of them
 * sorts so that default sources come first, and two helpers identify special processors by name.
 */
package com.p97.mfp.businessobjects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FundingSource implements Comparable<FundingSource>, Serializable {

	@SerializedName("user_payment_source_id")
	private int userPaymentSourceId;
	@SerializedName("payment_processor_id")
	private int paymentProcessorId;
	@SerializedName("payment_processor_name")
	private String paymentProcessorName;
	@SerializedName("funding_provider_id")
	private int fundingProviderId;
	@SerializedName("funding_provider_name")
	private String fundingProviderName;
	@SerializedName("main_display_text")
	private String mainDisplayText;
	@SerializedName("secondary_display_text")
	private String secondaryDisplayText;
	/**
	 * Has no annotation, so Gson maps it from the JSON key img.
	 */
	private String img;
	@SerializedName("default")
	public boolean isDefault;

	public int getUserPaymentSourceId() {
		return userPaymentSourceId;
	}

	public int getPaymentProcessorId() {
		return paymentProcessorId;
	}

	public String getPaymentProcessorName() {
		return paymentProcessorName;
	}

	public int getFundingProviderId() {
		return fundingProviderId;
	}

	public String getFundingProviderName() {
		return fundingProviderName;
	}

	public String getMainDisplayText() {
		return mainDisplayText;
	}

	public String getSecondaryDisplayText() {
		return secondaryDisplayText;
	}

	public String getImg() {
		return img;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean mIsDefault) {
		this.isDefault = mIsDefault;
	}

	// Default sources sort first
	@Override
	public int compareTo(FundingSource another) {
		// Equal flags give 0, so a stable sort such as Collections.sort keeps their relative
		// order; for [A, B] with only B default, B sorts before A.
		if (another.isDefault() == this.isDefault()) {
			return 0;
		}
		else if (another.isDefault()) {
			return 1;
		}

		return -1;
	}

	public boolean isZipline() {
		// Trims and compares ignoring case, so " zipline " matches; a null name gives false.
		String payProPrName = getPaymentProcessorName() != null ? getPaymentProcessorName().trim() : null;

		return "Zipline".equalsIgnoreCase(payProPrName);
	}

    public boolean isSinclairGreenCard(){
        // A case-sensitive substring test, unlike isZipline.
        return paymentProcessorName!=null ? paymentProcessorName.contains("SinclairGreenCard") : false ;
    }

}
