/*
 * Groups three serializable value holders for statement data. Each is filled in its constructor by
 * reading string fields from a JSON object by key through JsonUtils.getString. Only some stored
 * fields have getters and none has a setter, so the values are fixed once constructed.
 */
package com.obrito.plugin;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class StatementModels {

    /**
     * Both fields are final, so a pair cannot change after construction.
     */
    public static class LabelValue implements Serializable {
        private final String label;
        private final String value;

        public LabelValue(JsonObject item) {
            this.label = JsonUtils.getString(item, "label");
            this.value = JsonUtils.getString(item, "value");
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * A posted transaction; of its six fields only description, date and amount are exposed.
     */
    public static class PostedTransaction implements Serializable {
        private String description;
        private String date;
        private String amount;
        private String merchantAccountNumber;
        private String transactionCode;
        private String referenceNumber;

        /**
         * All six values are kept as the strings read from JSON, with no parsing of the date or
         * amount.
         */
        public PostedTransaction(JsonObject jsonObject) {
            description = JsonUtils.getString(jsonObject, "transaction_description");
            date = JsonUtils.getString(jsonObject, "transaction_date");
            amount = JsonUtils.getString(jsonObject, "transaction_amount");
            merchantAccountNumber = JsonUtils.getString(jsonObject, "merchant_account_number");
            transactionCode = JsonUtils.getString(jsonObject, "transaction_code");
            referenceNumber = JsonUtils.getString(jsonObject, "reference_number");
        }

        public String getDescription() {
            return description;
        }

        public String getDate() {
            return date;
        }

        public String getAmount() {
            return amount;
        }
    }

    /**
     * An authorization record that stores merchant location and codes but exposes only merchant
     * name, date and amount.
     */
    public static class AuthorizedTransaction implements Serializable {
        private String merchantName;
        private String merchantNumber;
        private String merchantZip;
        private String merchantCity;
        private String merchantState;
        private String authDate;
        private String time;
        private String authAmount;
        private String authTranCode;
        private String authApprovalCode;

        /**
         * Keys use the auth_ prefix except for time, and amounts and dates stay strings as read.
         */
        public AuthorizedTransaction(JsonObject jsonObject) {
            merchantName = JsonUtils.getString(jsonObject, "auth_mrch_name");
            merchantNumber = JsonUtils.getString(jsonObject, "auth_mrch_num");
            merchantZip = JsonUtils.getString(jsonObject, "auth_mrch_zip");
            merchantCity = JsonUtils.getString(jsonObject, "auth_mrch_city");
            merchantState = JsonUtils.getString(jsonObject, "auth_mrch_state");
            authDate = JsonUtils.getString(jsonObject, "auth_date");
            time = JsonUtils.getString(jsonObject, "time");
            authAmount = JsonUtils.getString(jsonObject, "auth_amount");
            authTranCode = JsonUtils.getString(jsonObject, "auth_tran_code");
            authApprovalCode = JsonUtils.getString(jsonObject, "auth_approval_code");
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getAuthDate() {
            return authDate;
        }

        public String getAuthAmount() {
            return authAmount;
        }
    }
}
