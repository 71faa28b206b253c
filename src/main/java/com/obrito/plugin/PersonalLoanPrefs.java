/*
 * Static helpers for the personal-loan settings. The "pl_enabled" config flag gates them: while it
 * is off, the gated reads return false and the setters write nothing. isPersonalLoanLoginSaved
 * reads the stored value without the gate, so hasPersonalLoanLogin adds the gate on top. commit()
 * writes each change to disk before returning.
 */
package com.obrito.plugin;

import android.text.TextUtils;

public final class PersonalLoanPrefs {
	
	/***** Personal Loan section *****/
	public static boolean isPersonalLoanEnabled() {
		return SypiConfig.getInstance().getBooleanOrDefault("pl_enabled", false);
	}

	public static boolean hasPersonalLoanLogin() {
		if (!isPersonalLoanEnabled()) {
			return false;
		}
		return isPersonalLoanLoginSaved();
	}

	public static boolean isPersonalLoanLoginSaved() {
		return PrefsStore.prefs().getBoolean("fhsipo.sypi.login.pl", false);
	}
	
	public static void setPersonalLoanLoginSaved(boolean value) {
		if (!isPersonalLoanEnabled()) {
			return;
		}
		PrefsStore.edit().putBoolean("fhsipo.sypi.login.pl", value).commit();
	}
	
	public static boolean isTutorialShown() {
		if (!isPersonalLoanEnabled()) {
			return false;
		}
		return PrefsStore.prefs().getBoolean("fhsipo.sypi.login.tutorial", false);
	}
	
	public static void setTutorialShown(boolean value) {
		if (!isPersonalLoanEnabled()) {
			return;
		}
		PrefsStore.edit().putBoolean("fhsipo.sypi.login.tutorial", value).commit();
	}

	/**
	 * An empty or null account number throws. Otherwise it returns an unsigned POST request that
	 * carries only the user parameter.
	 */
	public static ApiRequest buildLoginPersistent(String accountNumber) {
		if (TextUtils.isEmpty(accountNumber)) {
			throw new IllegalArgumentException();
		}
		ApiRequest req = new ApiRequest("login_persistent");
		req.addStringParam("user", accountNumber);
		req.setMethod(BaseApiRequest.HttpMethod.POST);
		req.setSigningEnabled(false);
		return req;
	}
}
