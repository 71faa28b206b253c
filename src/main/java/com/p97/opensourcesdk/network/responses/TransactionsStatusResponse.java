/*
 * Holds a transaction's id, status and timestamp from JSON, and defines the status strings that
 * status can be compared with.
 */
package com.p97.opensourcesdk.network.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("WeakerAccess")
public class TransactionsStatusResponse implements Serializable {

    @SerializedName("transactionId")
    public String transactionID;

    /**
     * Compare these with equals against status; matching is case-sensitive, so "new" does not
     * equal STATUS_NEW.
     */
    public static final String STATUS_NEW = "New";
    public static final String STATUS_PROCESSING = "Processing";
    public static final String STATUS_FINISHED = "Finished";
    public static final String STATUS_FAILED = "Failed";
    public static final String STATUS_NOT_FOUND = "NotFound";
    public static final String STATUS_CANCELLED = "Cancelled";
    public static final String STATUS_VELOCITY_TRIGGER = "VelocityTrigger";
    public static final String STATUS_BEGIN_FUELING = "BeginFueling";
    public static final String STATUS_AUTH_FAILED = "AuthFailed";
    public static final String STATUS_TIMEOUT = "Timeout";
    public static final String STATUS_CONNECTIVITY_ISSUE = "ConnectivityIssue";


    @SerializedName("status")
    public String status;

    /**
     * Kept as the raw string from the response; nothing here parses it.
     */
    @SerializedName("timestamp")
    public String timestamp;
}
