/*
 * Holds one purchase record: price per unit, quantity, total, unit, station, date, in-store flag
 * and transaction id, filled by a constructor or by setters. The display helpers turn fields into
 * text through three static formatters that every instance shares and that are built once when the
 * class loads. compareTo orders records by date, newest first, so sorting a list needs a date on
 * every record.
 */
package com.p97.mfp.businessobjects;

import android.text.format.DateFormat;

import com.p97.mfp.Application;
import com.p97.mfp.helpers.P97Formatter;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Purchase implements Comparable<Purchase>, Serializable{

	private double pricePerUnit;
	private double unitsSold;
	private double total;
	private String unitOfMessurement;
	private String stationName;
	private boolean isInsideSale;

	private String transactionId;

	private Date date;

	/**
	 * Built once from the Application instance when the class loads, so it keeps the date format
	 * in effect at that moment.
	 */
	private static java.text.DateFormat dateFormatMedium =
			android.text.format.DateFormat.getMediumDateFormat(Application.getInstance());

	private static java.text.DateFormat dateTimeFormat = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT);

	/**
	 * The US locale keeps the decimal point and grouping the same whatever the device locale is;
	 * the static block below sets its fraction digits.
	 */
	private static DecimalFormat formatter = (DecimalFormat)DecimalFormat.getInstance(Locale.US);
	
	public Purchase(double pricePerUnit, double unitsSold, double total,String unitOfMessurement,  String stationName, Date date, boolean isInsideSale) {		
		super();
		this.pricePerUnit = pricePerUnit;
		this.unitsSold = unitsSold;
		this.total = total;
		this.unitOfMessurement = unitOfMessurement;
		this.stationName = stationName;
		this.date = date;
		this.isInsideSale = isInsideSale;
	}

	/**
	 * Leaves date, unit and transactionId null, so compareTo and the date helpers need setDate to
	 * be called first.
	 */
	public Purchase() {
		this.pricePerUnit =0.0;
		this.unitsSold = 0.0;
		this.total = 0.0;
		this.stationName = null;
		this.isInsideSale = false;
	}

	/**
	 * Adds a line only for a non-empty station and for non-zero numbers. Units sold prints as a
	 * raw double, so 10.0 gives 10.0 and not the three-digit form. With no station and all numbers
	 * zero the result is an empty string.
	 */
	public String toString(){
		NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(java.util.Locale.US);
		String out = "";

		if(this.stationName != null && !this.stationName.isEmpty())
			out += "Station: " + stationName + "\n";

		if(pricePerUnit != 0.0)
			out += "Price Per " + getUnitOfMessurement() + ": " + P97Formatter.formatPriceWithSuperScript(pricePerUnit) + "\n";

		if(unitsSold != 0.0)
			out += getUnitOfMessurement() + "s Sold: " + unitsSold + "\n";

		if(total != 0)
			out += "Total: " + currencyFormat.format(total) + "\n";

		return out;
	}

	static{
		// Runs after the static field initializers above, so formatter already exists; 12.5
		// formats as 12.500 and 1234.5678 as 1,234.568.
		formatter.setMaximumFractionDigits(3);
		formatter.setMinimumFractionDigits(3);
	}



	// Newest purchases sort first.
	@Override
	public int compareTo(Purchase another) {
		// Date.compareTo returns -1, 0 or 1, so negating it flips the order: a later date compared
		// with an earlier one gives 1, which becomes -1 and puts the later one first.
		return this.getDate().compareTo(another.getDate())*-1;
	}	

	public double getPricePerUnit() {
		return pricePerUnit;
	}

	public void setPricePerUnit(double pricePerUnit) {
		this.pricePerUnit = pricePerUnit;
	}

	/**
	 * Returns the units sold formatted in US locale with exactly three fraction digits.
	 */
	public String getFormattedUnitsSold(){

		return formatter.format(unitsSold);
	}

	public double getUnitsSold() {
		return unitsSold;
	}

	public void setUnitsSold(double unitsSold) {
		this.unitsSold = unitsSold;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	/**
	 * Returns the stored unit unchanged, the same value that getUnitOfMessurement returns.
	 */
	public String getPluralUnitOfMeasurement(){
		return unitOfMessurement;
	}
	
	public String getUnitOfMessurement() {
		return unitOfMessurement;
	}

	public void setUnitOfMessurement(String unitOfMessurement) {
		this.unitOfMessurement = unitOfMessurement;
	}

	Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public boolean isInstoreSale() {
		return isInsideSale;
	}

	public void setInsideSale(boolean isInsideSale) {
		this.isInsideSale = isInsideSale;
	}

	public String getMonthWithYear(){
		CharSequence formatted = DateFormat.format("MMMM, yyyy", date);
		return formatted.toString();
	}

	public String getShortDate(){
		return dateFormatMedium.format(date);
	}
	
	public String getDateTime(){
		return dateTimeFormat.format(date);
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
}
