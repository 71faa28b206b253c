/*
 * Open and close times for one day of the week; either time may be null when it was missing or
 * failed to parse.
 */
package com.p97.mfp.businessobjects;

import java.io.Serializable;
import java.util.Date;

public class BusinessHours implements Serializable {

	public Date openTime;
	public Date closeTime;
	public Day day;

	public BusinessHours(Day day, Date openTime, Date closeTime) {
		this.openTime = openTime;
		this.closeTime = closeTime;
		this.day = day;
	}

}
