/*
 * Keeps the session's rewards state: redeemable and past certificates, point totals, and the
 * shop-with-points results, all guarded by the instance monitor. loadAccount must run before
 * buildGetRewards. fetchRewards blocks while it builds, sends and parses the request; parseRewards
 * resets all fields, fills them on success, and then notifies observers with REWARDS. refresh runs
 * fetchRewards on a background executor and posts an optional callback to the UI thread.
 */
package com.obrito.plugin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obrito.plugin.model.RedeemableCertificate;

import java.util.ArrayList;
import java.util.List;

public class RewardsRepository {
	private final List<RedeemableCertificate> redeemableCertificates = new ArrayList<RedeemableCertificate>();
	private final List<RedeemableCertificate> pastCertificates = new ArrayList<RedeemableCertificate>();
	private final SynchronyCore session;
	private String dollarsToNextCertificate = "";
	private int maxPoints = 0;
	private int pointsRemaining = 0;
	private int pointsToNextCertificate = 0;
	private boolean loaded = false;
	private boolean succeeded = false;
	private String totalRedeemable = "";
	private String errors = "";
	private AccountRepository accountInfo = null;

	/**
	 * If the rewards have not been loaded, show a dialog with an error message.
	 * The method will return immediately if the rewards have successfully loaded.
	 */
	public static void showRewardsError() {
		// Reads the shared session's repository, not a passed instance, so it works from any
		// caller.
		RewardsRepository rewards = SynchronyCore.getInstance().getRewards();
		if (rewards.isLoaded()) {
			return;
		}
		SypiConfig config = SypiConfig.getInstance();
		String errorText = config.getStringOrResource("rewards_get_error_message", R.string.sypi_error);
		ErrorDialogs.showMessage(errorText);
	}

	RewardsRepository(SynchronyCore session) {
		this.session = session;
	}
	
	void loadAccount() {
		accountInfo = session.getAccountRepository();
	}
	
	/**
	 * Synchronized, so a parse that calls it cannot interleave with readers.
	 */
	synchronized void reset() {
		redeemableCertificates.clear();
		pastCertificates.clear();
		maxPoints = 0;
		pointsRemaining = 0;
		pointsToNextCertificate = 0;
		loaded = false;
		dollarsToNextCertificate = "";
		totalRedeemable = "";
		succeeded = false;
		errors = "";
	}

	public List<RedeemableCertificate> getPastCertificates() {
		synchronized (this) {
			return new ArrayList<RedeemableCertificate>(pastCertificates);
		}
	}
	
	public List<RedeemableCertificate> getRedeemableCertificates() {
		synchronized (this) {
			return new ArrayList<RedeemableCertificate>(redeemableCertificates);
		}
	}
	
	public synchronized int getMaxPoints() {
		return maxPoints;
	}
	
	/**
	 * Adds each redeemable certificate's reward amount, for example 10 and 25 give 35. An empty
	 * list gives 0.
	 */
	public synchronized Integer getTotalRewardAmount() {
		if (redeemableCertificates.isEmpty()) {
			return 0;
		}
		int sum = 0;
		for(RedeemableCertificate certificate : redeemableCertificates) {
			sum = sum + certificate.getRewardAmount();
		}
		return sum;
	}
	
	public synchronized String getDollarsToNextCertificate() {
		return dollarsToNextCertificate;
	}
	
	synchronized int getPointsRemaining() {
		return pointsRemaining;
	}
	
	synchronized int getPointsToNextCertificate() {
		return pointsToNextCertificate;
	}

	/**
	 * Return true if the rewards data has been successfully loaded from the server.
	 */
	public synchronized boolean isLoaded() {
		return loaded;
	}

	public String getTotalRedeemable() {
		synchronized (this) {
			return totalRedeemable;
		}
	}
	
	public String getErrors() {
		synchronized (this) {
			return errors;
		}
	}
	
	public boolean hasSucceeded() {
		synchronized (this) {
			return succeeded;
		}
	}

	/**
	 * The callback is posted whether or not the fetch succeeded, and a null callback is skipped.
	 */
	public void refresh(final Runnable callback) {
		GpShopperSdk.execute(new Runnable() {
			public void run() {
				fetchRewards();
				if (callback != null)
					UiThread.post(callback);
			}
		});
	}

	/**
     * Load rewards data from the server. This method will block until the process is finished.
     */
    public void fetchRewards() {
    	ApiRequest req = buildGetRewards();
    	// A null request means the account is not authenticated. Nothing is sent and the state is
    	// left untouched.
    	if (req == null) {
    		return;
    	}
    	JsonObject raw = null;
		// Only ApiTransportException is caught. After such a failure loaded stays false, since
		// buildGetRewards cleared it, while the old lists remain.
		try {
			raw = req.fetch();
		} catch (ApiTransportException e) {
			SypiLogger.logException(e);
		}
    	if (raw != null) {
    		parseRewards(raw);
    	}
    }
    
	public ApiRequest buildGetRewards() {
		if (!accountInfo.isAuthenticated()) {
			return null;
		}

		ApiRequest req = new ApiRequest("get_rewards");
		req.addProfileIdFromSession();
		synchronized(this) {
			// Cleared as soon as a request is built, so isLoaded reports false until a successful
			// parse sets it again.
			loaded = false;
		}
		return req;
	}
	
	public void parseRewards(JsonObject result) {
		// Resets first, so a response without success leaves every field empty, loaded false, and
		// no notification.
		reset();
		if (!JsonUtils.getBoolean(result, "success", Boolean.FALSE)) {
			return;
		}

		List<RedeemableCertificate> past = parsePastRewards(result);

		List<RedeemableCertificate> redeemable = new ArrayList<RedeemableCertificate>();
		JsonArray rawCertificates = JsonUtils.getArray(result, "redeemable_certificates");
		if (rawCertificates == null) {
			rawCertificates = new JsonArray();
		}
		// JSON nulls are skipped, and so are entries missing any of the four keys the certificate
		// needs.
		for(JsonElement raw : rawCertificates) {
			if (raw.isJsonNull()) {
				continue;
			}
			JsonObject jsonObject = raw.getAsJsonObject();
			boolean requiredPresent = 
					jsonObject.has("expiration_date")
					&& jsonObject.has("certificate_value")
					&& jsonObject.has("certificate_dollar_amount")
					&& jsonObject.has("certificate_code");
			if (!requiredPresent) {
				continue;
			}
			redeemable.add(new RedeemableCertificate(jsonObject));
		}

		synchronized(this) {
			// A missing key keeps the 0 from reset, and a non-numeric value also gives 0.
			if (result.has("maximum_points")) {
				String raw = JsonUtils.getString(result, "maximum_points");
				Integer parsed = PluginUtils.parseIntOrNull(raw);
				maxPoints = parsed == null ? 0 : parsed.intValue();
			}

			dollarsToNextCertificate = JsonUtils.getString(result, "dollars_to_next_certificate");
			
			if (result.has("points_to_next_certificate")) {
				String raw = JsonUtils.getString(result, "points_to_next_certificate");
				Double parsed = PluginUtils.parseDoubleOrNull(raw);
				// Fractions are floored. With maxPoints 1000 and "250.7", pointsToNext is 250 and
				// pointsRemaining is 750. With "1200" the result -200 is clamped to 0, and with
				// "-50" the result 1050 exceeds the maximum and also becomes 0.
				pointsToNextCertificate = parsed == null ? 0 : (int)Math.floor(parsed);
				pointsRemaining =  parsed == null ? 0 : (maxPoints - pointsToNextCertificate);
				if (pointsRemaining < 0) {
					pointsRemaining = 0;
				}
				if (pointsRemaining > maxPoints) {
					pointsRemaining = 0;
				}
			}

			// The lists are swapped and loaded is set in one lock block, so readers never see new
			// lists with a stale flag.
			pastCertificates.clear();
			pastCertificates.addAll(past);
			redeemableCertificates.clear();
			redeemableCertificates.addAll(redeemable);
			loaded = true;
		}
		// Observers are notified outside the lock, so a listener can call the getters without
		// waiting.
		session.notifyObservers(SessionListener.SessionEvent.REWARDS);
	}

	/**
	 * Past entries need only the code, status and dollar amount; unlike redeemable ones they do
	 * not need an expiration date or value.
	 */
	private List<RedeemableCertificate> parsePastRewards(JsonObject result) {
		JsonArray pastArray = JsonUtils.getArray(result, "past_rewards");
		if (pastArray == null) {
			return new ArrayList<RedeemableCertificate>();
		} 
		
		List<RedeemableCertificate> past = new ArrayList<RedeemableCertificate>();
		for(JsonElement raw : pastArray) {
			if (raw.isJsonNull()) {
				continue;
			}
			JsonObject jsonObject = raw.getAsJsonObject();
			boolean requiredPresent = 
					jsonObject.has("certificate_code")
					&& jsonObject.has("status")
					&& jsonObject.has("certificate_dollar_amount");
			if (!requiredPresent) {
				continue;
			}
			past.add(new RedeemableCertificate(jsonObject));
		}
		return past;
	}

	public boolean isEnabled() {
		return session.getConfig().getBooleanOrDefault("act_rewards_enabled", false);
	}
	
	public void fetchShopWithPoints() {
		// No profile or account parameter is added to this request. On a transport failure the
		// earlier shop-with-points fields are kept.
		ApiRequest req = new ApiRequest("shop_with_points");
		JsonObject raw = null;
		try {
			raw = req.fetch();
		} catch (ApiTransportException e) {
			SypiLogger.logException(e);
		}
		if (raw != null) {
			parseShopWithPoints(raw);
		}
	}
	
	private void parseShopWithPoints(JsonObject result) {
		synchronized (this) {
			// On failure only the errors field is updated. totalRedeemable changes only on success
			// and when reward_details is present.
			succeeded = JsonUtils.getBoolean(result, "success", Boolean.FALSE);
			if (!succeeded) {
				errors = JsonUtils.getString(result, "errors");
				return;
			}
			if (result.has("reward_details")) {
				JsonObject rawDetails = JsonUtils.getObject(result, "reward_details");
				totalRedeemable = JsonUtils.getString(rawDetails, "total_redeemable");
			}
		}
	}

	public void refresh() {
		refresh(null);
	}

	/** Loads the rewards (this blocks, as fetchRewards does), then opens the rewards tab. */
	public void openRewards() {
		// fetchRewards blocks, so the caller must not be the UI thread. Navigation happens even if
		// the fetch failed or was skipped.
		fetchRewards();
		session.getCurrentSection().navigateToSection(FlowType.REWARDS);
	}
}
