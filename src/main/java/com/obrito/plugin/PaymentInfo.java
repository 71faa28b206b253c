/*
 * Working data for one payment form: amount, due date, the chosen bank account and the payment
 * option. The no-argument constructor makes a blank entry. The PaymentRecord constructor fills the
 * entry from a scheduled payment, parsing its date and stripping dollar signs from its amount.
 * selectMatchingOption then links a bank account by display name, and isComplete checks that every
 * field a submission needs is set.
 */
package com.obrito.plugin;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class PaymentInfo {
	private final boolean blank;
	private String optionId;
	private String optionLabel;
	private String amount;
	/**
	 * A blank entry defaults to the moment it was built. For a record, the parsed date replaces
	 * this value and may be null.
	 */
	private Date dueDate = new Date();
	private PaymentRecord payment;
	private PaymentOption selectedOption;
	private BankAccount paymentMethod;

	public PaymentInfo() {
		blank = true;
	}

	public PaymentInfo(PaymentRecord payment) {
		if(payment == null) {
			// A null record is rejected here, so a non-blank entry always has a payment.
			throw new IllegalArgumentException("Payment can not be null");
		}
		blank = false;
		this.payment = payment;
		dueDate = parseDueDate(payment);
		optionId = payment.getBankName();
		String paymentAmount = payment.getAmount();
		if(!TextUtils.isEmpty(paymentAmount)) {
			// Every "$" is removed but other characters stay; for example, "$1,250.00" becomes
			// "1,250.00".
			amount = paymentAmount.replace("$", "");
		} else {
			amount = "";
		}
	}

	/**
	 * optionId starts as the record's bank name, so an account whose display name matches it,
	 * ignoring case, is chosen first; with no match, the first account is used. An empty optionId
	 * or an empty account list leaves the selection unchanged.
	 */
	public void selectMatchingOption(PaymentManager paymentManager) {
		if(TextUtils.isEmpty(optionId)) {
			return;
		}
		List<BankAccount> options = paymentManager.getBankAccounts();
		if(options.isEmpty()) {
			return;
		}
		BankAccount selected = null;
		// try and find the option that matches the name of the payment
		for(BankAccount opt : options) {
			if(optionId.equalsIgnoreCase(opt.getDisplayName())) {
				selected = opt;
				break;
			}
		}
		if(selected != null) {
			setSelectedOption(selected);
		} else {
			// no match found, fall back to first available
			setSelectedOption(options.get(0));
		}
	}

	/**
	 * Tries the numeric month/day/year pattern first, then the pattern with weekday and month
	 * names. If both fail, the result is null and isComplete returns false.
	 */
	private Date parseDueDate(PaymentRecord payment) {
		Date date = null;
		try {
			date = new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(payment.getDateScheduled());
		} catch(Throwable e) {
			SypiLogger.logException(e);
		}
		if(date != null) {
			return date;
		}
		try {
			date = new SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.US).parse(payment.getDateScheduled());
		} catch(Throwable e) {
			SypiLogger.logException(e);
		}
		return date;
	}

	public boolean isBlank() {
		return blank;
	}

	public PaymentOption getPaymentMethod() {
		return selectedOption;
	}

	public void setPaymentMethod(PaymentOption paymentMethod) {
		this.selectedOption = paymentMethod;
	}

	public BankAccount getSelectedOption() {
		return paymentMethod;
	}

	/**
	 * Also overwrites optionId with the display name and optionLabel with the bank id. A null
	 * argument throws NullPointerException.
	 */
	public void setSelectedOption(BankAccount paymentMethod) {
		this.paymentMethod = paymentMethod;
		optionId = paymentMethod.getDisplayName();
		optionLabel = paymentMethod.getBankId();
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getOptionId() {
		return optionId;
	}

	public Date getDueDate() {
		return dueDate;
	}

	public void setDueDate(Date dueDate) {
		this.dueDate = dueDate;
	}

	public String getOptionLabel() {
		return optionLabel;
	}

	public void setOptionLabel(String optionLabel) {
		this.optionLabel = optionLabel;
	}

	public PaymentRecord getPayment() {
		return payment;
	}

	/**
	 * Requires a PaymentOption (from getPaymentMethod), a BankAccount (from getSelectedOption), a
	 * non-null due date and a non-empty amount. A null pmtData gives false.
	 */
	public static boolean isComplete(PaymentInfo pmtData) {
		return pmtData != null && pmtData.getPaymentMethod() != null
				&& pmtData.getSelectedOption() != null && pmtData.dueDate != null
				&& !TextUtils.isEmpty(pmtData.amount);
	}
}
