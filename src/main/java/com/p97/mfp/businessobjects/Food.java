/*
 * Immutable description of a food item with a header, a subheader, an image resource id and a
 * price.
 */
package com.p97.mfp.businessobjects;

import com.p97.mfp.helpers.P97Formatter;

public class Food {
	private String header;
	private String subHeader;
	private int imageId;
	private double price;

	public Food(String header, String subHeader, int imageId, double price) {
		this.header = header;
		this.subHeader = subHeader;
		this.imageId = imageId;
		this.price = price;
	}

	public String getHeader() {
		return header;
	}

	public String getSubHeader() {
		return subHeader;
	}

	public int getImageId() {
		return imageId;
	}

	public double getPrice() {
		return price;
	}

	public String getFormattedPrice() {
		// All formatting, including the superscript, is left to P97Formatter.
		return P97Formatter.formatPriceWithSuperScript(price);
	}
}
