/*
 * Line item of a sale, serialized by Gson and accessed through plain getters and setters. The
 * static generate method fills up to two items with fixed codes, descriptions and unit prices, and
 * derives each quantity from the amount given.
 */
package com.p97.opensourcesdk.network.genericpayments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SaleItem {

	@SerializedName("posCode")
	@Expose
	private String posCode;
	@SerializedName("description")
	@Expose
	private String description;
	@SerializedName("paymentSystemProductCode")
	@Expose
	private String paymentSystemProductCode;
	@SerializedName("amount")
	@Expose
	private Double amount;
	@SerializedName("unitOfMeasure")
	@Expose
	private String unitOfMeasure;
	@SerializedName("unitPrice")
	@Expose
	private Double unitPrice;
	@SerializedName("quantity")
	@Expose
	private Double quantity;
	@SerializedName("lineItemId")
	@Expose
	private String lineItemId;

	/**
	 * Builds at most two fixed sample items, skipping any amount that is zero or negative. A null
	 * argument throws NullPointerException on unboxing. Items are numbered by lineItemId from "1".
	 */
	public static List<SaleItem> generate(Double fuelItemAmount, Double productItemAmount) {

		// A new list on every call; it is empty when both amounts are zero or negative.
		List<SaleItem> saleItems = new ArrayList<>();

		// NaN also fails this test and is skipped. Quantity is the amount divided by the fixed
		// unit price, with no rounding: 25.09 gives 10.0 and 20.0 gives about 7.9713.
		if (fuelItemAmount > 0) {
			SaleItem fuelItem = new SaleItem();
			fuelItem.setPosCode("002");
			fuelItem.setDescription("PLUS CR #02");
			fuelItem.setPaymentSystemProductCode("002");

			// The amount is stored as passed, not recomputed from quantity times price.
			fuelItem.setAmount(fuelItemAmount);
			fuelItem.setUnitOfMeasure("GAL_US");
			fuelItem.setUnitPrice(2.509);
			fuelItem.setQuantity(fuelItemAmount / 2.509);
			fuelItem.setLineItemId("1");
			saleItems.add(fuelItem);
		}

		// 16.50 at 8.25 gives a quantity of 2.0, while 10.0 gives about 1.2121, since nothing is
		// rounded.
		if (productItemAmount > 0) {
			SaleItem productSaleItem = new SaleItem();
			productSaleItem.setPosCode("102");
			productSaleItem.setDescription("SNICKERS");
			productSaleItem.setPaymentSystemProductCode("102");

			productSaleItem.setAmount(productItemAmount);
			productSaleItem.setUnitOfMeasure("EA");
			productSaleItem.setUnitPrice(8.250);
			productSaleItem.setQuantity(productItemAmount / 8.250);
			// Numbered after what is already in the list: "2" when the fuel item was added, "1"
			// when fuelItemAmount was zero or negative.
			productSaleItem.setLineItemId(String.valueOf(saleItems.size() + 1));
			saleItems.add(productSaleItem);
		}

		return saleItems;
	}

	public String getPosCode() {
		return posCode;
	}

	public void setPosCode(String posCode) {
		this.posCode = posCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPaymentSystemProductCode() {
		return paymentSystemProductCode;
	}

	public void setPaymentSystemProductCode(String paymentSystemProductCode) {
		this.paymentSystemProductCode = paymentSystemProductCode;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public String getUnitOfMeasure() {
		return unitOfMeasure;
	}

	public void setUnitOfMeasure(String unitOfMeasure) {
		this.unitOfMeasure = unitOfMeasure;
	}

	public Double getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(Double unitPrice) {
		this.unitPrice = unitPrice;
	}

	public Double getQuantity() {
		return quantity;
	}

	public void setQuantity(Double quantity) {
		this.quantity = quantity;
	}

	public String getLineItemId() {
		return lineItemId;
	}

	public void setLineItemId(String lineItemId) {
		this.lineItemId = lineItemId;
	}
}
