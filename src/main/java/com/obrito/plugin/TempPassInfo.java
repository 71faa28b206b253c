/*
 * Holds the temporary-pass values that ApprovalView.showTempPass displays, read from a JSON result
 * block.
 */
package com.obrito.plugin;

import com.google.gson.JsonObject;

public class TempPassInfo {

    private String permCreditLine;
    private String tempCreditLine;
    private String expireDate;
    private String securityCode;
    private String accountNumber;

    /**
     * Only the expiry date, security code and account number come from the JSON; the two credit
     * lines stay null unless their setters are called, and ApprovalView then hides those rows.
     */
    public TempPassInfo(JsonObject resultSubBlock) {
        this.expireDate = JsonUtils.getString(resultSubBlock, "temp_pass_expire_date");
        this.securityCode = JsonUtils.getString(resultSubBlock, "security_code");
        this.accountNumber = JsonUtils.getString(resultSubBlock, "account_number");
    }

    public String getPermCreditLine() {
        return permCreditLine;
    }

    public void setPermCreditLine(String permCreditLine) {
        this.permCreditLine = permCreditLine;
    }

    public String getTempCreditLine() {
        return tempCreditLine;
    }

    public void setTempCreditLine(String tempCreditLine) {
        this.tempCreditLine = tempCreditLine;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getAccountNumber() {
        return accountNumber;
    }
}
