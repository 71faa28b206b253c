package com.obrito.plugin.model;

import com.google.gson.JsonObject;
import com.obrito.plugin.JsonUtils;
import com.obrito.plugin.PluginUtils;
import com.obrito.plugin.SypiConfig;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Response containing the Redeemable certificate.
 */
public class RedeemableCertificate implements Serializable {

    private int rewardAmount;

    private String expirationDate;

    private boolean expiring;

    private String code;

    private String value;

    private String status;

    private String issueDate;

    private String usedDate;

    /**
     * Transient, so after Java deserialization this final field is null, and isWithinExpiryWindow
     * would throw on it.
     */
    private final transient SimpleDateFormat dateFormat;

    /**
     * Instantiates a new RedeemableCertificate.
     */
    public RedeemableCertificate() {
        // These defaults apply to every constructor, because each one calls this().
        this.rewardAmount = 10;
        this.dateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        this.expiring = true;
        this.code = null;
        this.value = null;
        this.status = null;
    }

    /**
     * Instantiates a new RedeemableCertificate.
     *
     * @param rewardAmount The amount of the reward.
     * @param expirationDate The date that the certificate expires.
     */
    public RedeemableCertificate(int rewardAmount,
                                 String expirationDate) {
        this();
        this.rewardAmount = rewardAmount;
        this.expirationDate = expirationDate;
        // The expirationDate field is set before this call, but the check uses the argument.
        this.expiring = isWithinExpiryWindow(expirationDate);
    }

    public RedeemableCertificate(JsonObject certificateJso) {
        this();

        // Read the important data from the incoming data
        this.expirationDate = JsonUtils.getString(certificateJso, "expiration_date");
        // A missing amount defaults to "0". If parseIntOrNull returns null, the amount is 0.
        Integer parsedAmount = PluginUtils.parseIntOrNull(JsonUtils.getString(certificateJso, "certificate_dollar_amount", "0"));
        this.rewardAmount = parsedAmount != null ? parsedAmount : 0;
        this.value = JsonUtils.getString(certificateJso, "certificate_value");
        this.code = JsonUtils.getString(certificateJso, "certificate_code");
        this.status = JsonUtils.getString(certificateJso, "status");
        this.expiring = isWithinExpiryWindow(expirationDate);
        // Optional dates
        this.issueDate = JsonUtils.getString(certificateJso, "issue_date");
        this.usedDate = JsonUtils.getString(certificateJso, "used_date");
    }

    /**
     * Gets RedeemableCertificate's rewardAmount.
     *
     * @return the rewardAmount
     */
    public int getRewardAmount() {
        return this.rewardAmount;
    }

    /**
     * Gets RedeemableCertificate's expirationDate.
     *
     * @return the expirationDate
     */
    public String getExpirationDate() {
        return this.expirationDate;
    }

    /**
     * Is RedeemableCertificate's expiring?
     *
     * @return true if the {@link RedeemableCertificate} expires soon
     */
    public boolean isExpiring() {
        return this.expiring;
    }

    /**
     * Is this RedeemableCertificate expired?
     *
     * @return true if the {@link RedeemableCertificate} is expired
     */
    public boolean isExpired() {
        // Expiry is decided only from the server status, separately from the expiring flag.
        return "expired".equalsIgnoreCase(this.status);
    }

    /**
     * Gets code.
     *
     * @return the certificate code
     */
    public String getCode() {
        return this.code;
    }

    /**
     * Gets value's value.
     *
     * @return the certificate's value.
     */
    public String getValue() {
        return this.value;
    }

    /**
     * Gets status.
     *
     * @return the status.
     */
    public String getStatus () {
        return this.status;
    }

    public String getIssueDate() {
        return this.issueDate;
    }

    /*
        Compares the incoming string date against now to see if the threshold is breached
     */
    private boolean isWithinExpiryWindow(String dateString) {
        boolean result = false;
        if (dateString == null) {
            return false;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            // The date must be MM-dd-yyyy. If it does not parse, expiring is false; a null date
            // string is not a ParseException.
            calendar.setTime(this.dateFormat.parse(dateString));
            // the reward expiration needs to be negative
            Integer expirationThreshold = SypiConfig.getInstance().getRewardsExpirationThreshold();
            if (expirationThreshold == null) {
                // With no threshold configured, no certificate is ever marked as expiring.
                return false;
            }
            // This moves the date back by the threshold, in days. For example, with an expiry of
            // 03-31-2024 and a threshold of 30, this returns true from 03-01-2024 onward, and also
            // after the date has passed.
            calendar.add(Calendar.DATE, -(expirationThreshold));
            Date compTo = calendar.getTime();
            if (compTo.compareTo(new Date()) <= 0) {
                result = true;
            }
        }
        catch (ParseException parseException) {
            // Leave result false
        }
        return result;
    }
}
