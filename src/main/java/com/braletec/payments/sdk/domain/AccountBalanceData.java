package com.braletec.payments.sdk.domain;

import java.io.Serializable;

/**
 * The balance of one account in an account balance response (nothing here reads its fields).
 */
public class AccountBalanceData implements Serializable {
}
