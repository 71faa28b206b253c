/*
 * Stand-in for the Samsung Pay SDK v2 CardInfo (see SpaySdk).
 */
package com.samsung.android.sdk.samsungpay.v2.payment;

public class CardInfo {
}
