/*
 * Holds one account's payment activity, its bank accounts and the last payment confirmation, all
 * guarded by one lock. The getters return list copies. loadAccount must run before fetchPayments
 * or any builder, since each reads the account id through accountInfo. refresh runs fetchPayments
 * on a background executor, which parses the response and notifies session observers with PAYMENT.
 * The build methods only assemble ApiRequests for callers to send, and parseBankAccounts and
 * parseConfirmation store the replies.
 */
package com.obrito.plugin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PaymentManager {
	public enum PaymentStep {AMOUNT_SELECT, SOURCE_SELECT, DATE_SELECT, ADD_BANK_ERROR};

	/**
	 * Guards the lists, the message fields and the loaded flag across the UI and background
	 * threads.
	 */
	private final Object lock = new Object();
	private final List<PaymentRecord> scheduledPayments
					= new ArrayList<PaymentRecord>();
	private final List<PaymentRecord> processedPayments
					= new ArrayList<PaymentRecord>();
	/**
	 * Not final and protected, but the methods here touch it only while holding lock.
	 */
	protected List<BankAccount> bankAccounts  = new ArrayList<BankAccount>();
	private final SynchronyCore session;
	private String statusMessage = null;
	private String confirmationNumber = null;
	private String userMessage = null;
	private String confirmationEmail = null;
	private boolean loaded;
	private AccountRepository accountInfo;
	
	PaymentManager(SynchronyCore session) {
		this.session = session;
	}

	void loadAccount() {
		accountInfo = session.getAccountRepository();
	}
	
	/**
	 * Clears everything in one lock block, so no reader sees a half-reset state.
	 */
	void reset() {
		synchronized (lock) {
			scheduledPayments.clear();
			processedPayments.clear();
			bankAccounts.clear();
			statusMessage = null;
			confirmationNumber = null;
			confirmationEmail = null;
			loaded = false;
		}
	}

	/**
	 * Returns a copy, so callers can iterate without holding the lock and their changes do not
	 * reach the stored list.
	 */
	public List<PaymentRecord> getScheduledPayments() {
		synchronized (lock) {
			return new ArrayList<PaymentRecord>(scheduledPayments);
		}
	}
	
	public List<PaymentRecord> getProcessedPayments() {
		synchronized (lock) {
			return new ArrayList<PaymentRecord>(processedPayments);
		}
	}
	
	public List<BankAccount> getBankAccounts() {
		synchronized (lock) {
			return new ArrayList<BankAccount>(bankAccounts);
		}
	}
	
	public String getStatusMessage() {
		synchronized (lock) {
			return statusMessage;
		}
	}

	public String getConfirmationNumber() {
		synchronized (lock) {
			return confirmationNumber;
		}
	}

	public String getUserMessage() {
		synchronized (lock) {
			return userMessage;
		}
	}
	
	public String getConfirmationEmail() {
		synchronized (lock) {
			return confirmationEmail;
		}
	}
	
	public boolean isLoaded() {
		synchronized (lock) {
			return loaded;
		}
	}

	public void setLoaded(boolean value) {
		synchronized (lock) {
			loaded = value;
		}
	}

	/**
	 * Progress is shown on the calling thread. hideProgress runs after fetchPayments returns,
	 * including its early return when the fetch fails.
	 */
	public void refresh() {
		session.getCurrentSection().showProgress();
		GpShopperSdk.execute(new Runnable() {
			public void run() {
				fetchPayments();
				session.getCurrentSection().hideProgress();
			}
		});
	}

    public void fetchPayments() {
    	ApiRequest req = new ApiRequest("payment_activity");
    	req.addProfileIdFromSession();
    	req.addStringParam("accountID", accountInfo.getAccountStore().getAccountId());

    	JsonObject result = null;
    	// Any Throwable from the fetch is logged and treated as no response. The method then
    	// returns without notifying, and the earlier lists stay in place.
    	try {
			result = req.fetch();
		} catch (Throwable e) {
			SypiLogger.logException(e);
		}
    	if (result == null) {
    		return;
    	}
    	parsePaymentActivity(result);
    	session.notifyObservers(SessionListener.SessionEvent.PAYMENT);
    }

	void parsePaymentActivity(JsonObject result) {
		// The status message is stored before the success check, so error text is available even
		// when the lists are kept.
		String message = PaymentRecord.getErrorMessage(session, result);
		synchronized (lock) {
			statusMessage = message;
		}
		
		// A missing success key counts as failure, and then both lists keep their earlier
		// contents.
		boolean success = JsonUtils.getBoolean(result, "success", false);
		if (!success) {
			return;
		}

		JsonArray rawScheduled = JsonUtils.getArray(result, "scheduled_payments");
		synchronized (lock) {
			scheduledPayments.clear();
			scheduledPayments.addAll(PaymentRecord.parseList(rawScheduled));
		}
		
		JsonArray rawProcessed = JsonUtils.getArray(result, "processed_payments");
		synchronized (lock) {
			processedPayments.clear();
			processedPayments.addAll(PaymentRecord.parseList(rawProcessed));
		}
	}

	public void loadBankAccounts(ApiRequest request) {
		JsonObject raw = null;
		try {
			raw = request.fetch();
		} catch (Throwable e) {
			SypiLogger.logException(e);
		}
		// Any response whose success flag is not true goes to an error dialog, and the stored
		// accounts stay unchanged.
		if (!JsonUtils.getBoolean(raw, "success", false)) {
			ErrorDialogs.showJsonError(raw);
			return;
		}
		parseBankAccounts(raw);
	}

	/**
	 * The list is cleared first, so a missing array leaves it empty and returns false. Entries
	 * that are not JSON objects are skipped. For example [{...}, 5] yields one account and returns
	 * true.
	 */
	public boolean parseBankAccounts(JsonObject object) {
		synchronized (lock) {
			bankAccounts.clear();
			JsonArray rawAccounts = JsonUtils.getArray(object, "current_bank_accounts");
			if (rawAccounts == null) {
				return false;
			}

			for(JsonElement psElement : rawAccounts) {
				if (psElement != null && psElement.isJsonObject()) {
					BankAccount account = new BankAccount(psElement.getAsJsonObject());
					bankAccounts.add(account);
				}
			}
			return !bankAccounts.isEmpty();
		}
	}
	
	/**
	 * Base request shared by both edit steps. Step 0 is the initial call and later steps add the
	 * payment details.
	 */
	private ApiRequest buildEditPayment(int step, PaymentInfo info) {
    	PaymentRecord paymentInfo = info.getPayment();
    	ApiRequest req = new ApiRequest("edit_payment");
    	req.addProfileIdFromSession();
		req.addNumberParam("step", step);
    	req.addStringParam("accountID", accountInfo.getAccountStore().getAccountId());
    	req.addStringParam("payment_id", paymentInfo.getReferenceId());
		return req;
    }

    public ApiRequest buildInitialEditPayment(PaymentInfo info) {
    	return buildEditPayment(0, info);
    }
    
    public ApiRequest buildEditPaymentStep(int step, PaymentInfo info) {
    	ApiRequest req = buildEditPayment(step, info);
    	// Here the bank account id comes from the option label, while buildUserPayment uses the
    	// selected account's bank id.
    	req.addStringParam("bank_accountID", info.getOptionLabel());
		addPaymentDate(req, info.getDueDate());
		req.addStringParam("amount", info.getAmount());
		PaymentOption selection = info.getPaymentMethod();
		if (selection != null) {
			req.addStringParam("payment_option", selection.getOptionIndex());
		}
		return req;
	}
    
    /**
     * Calendar months start at 0, hence the +1, and both fields are padded to two digits. MONTH 2
     * and day 5 give payment_month "03" and payment_date "05".
     */
    private void addPaymentDate(ApiRequest req, Date dueDate) {
    	try {
			Calendar cal = Calendar.getInstance();
	    	cal.setTime(dueDate);
	    	req.addStringParam("payment_year", String.valueOf(cal.get(Calendar.YEAR)));
	    	req.addStringParam("payment_month", String.format(Locale.US, "%02d", cal.get(Calendar.MONTH) + 1));
	    	req.addStringParam("payment_date", String.format(Locale.US, "%02d", cal.get(Calendar.DAY_OF_MONTH)));
		} catch (Throwable e) {
			SypiLogger.logException(e);
		}
    }
    
    public ApiRequest buildUserPayment(int step, PaymentInfo info) {
    	ApiRequest req = new ApiRequest("user_payment");
    	req.addProfileIdFromSession();
    	req.addNumberParam("step", step);
    	req.addStringParam("accountID", accountInfo.getAccountStore().getAccountId());
    	// With no payment info the request has only the profile id, the step and the account id.
    	if (info == null) {
    		return req;
    	}
    	req.addStringParam("amount", info.getAmount());
    	addPaymentDate(req, info.getDueDate());
    	
    	BankAccount account = info.getSelectedOption();
		if (account != null) {
			req.addStringParam("bank_accountID", account.getBankId());
		}
		PaymentOption paymentMethod = info.getPaymentMethod();
		if (paymentMethod != null) {
			req.addStringParam("payment_option", paymentMethod.getOptionIndex());
		}
		return req;
	}

	public ApiRequest buildGetBankAccounts() {
		ApiRequest req = new ApiRequest("get_bank_accounts");
		req.addProfileIdFromSession();
		req.addStringParam("accountID", accountInfo.getAccountStore().getAccountId());
		return req;
	}

	public ApiRequest buildAddBankAccount(NewBankAccount account) {
		ApiRequest req = new ApiRequest("add_bank_account");
		req.addProfileIdFromSession();
		req.addStringParam("accountID", accountInfo.getAccountStore().getAccountId());
		req.addCharParam("account_type_id", account.getAccountType());
		req.addStringParam("bank_routing_number", account.getRoutingNumber());
		req.addStringParam("bank_account_number", account.getAccountNumber());
		req.addStringParam("account_nickame", account.getNickname());
		return req;
	}

	/**
	 * All three values are read from one response under the lock, so readers never mix fields from
	 * two confirmations.
	 */
	public void parseConfirmation(JsonObject result) {
		synchronized(lock) {
			confirmationNumber = JsonUtils.getString(result, "confirmation_number");
			userMessage = JsonUtils.getString(result, "user_message");
			confirmationEmail = JsonUtils.getString(result, "confirmation_email");
		}
	}
}
