/*
 * Collects the values sent to extend an on-street parking order: the order id and provider,
 * durations taken from a chosen HourlyStep, an optional wallet request and an optional start/stop
 * flag. Any value not set through a constructor or setter stays null.
 */
package com.p97.rci.network.responses.streetparking.order;

import com.p97.rci.network.responses.WalletRequest;
import com.p97.rci.network.responses.streetparking.usertypes.HourlyStep;

public class StreetOrderExtendRequest {

    String orderId;
    String parkingOnStreetProvider;
    String duration;
    String paidDuration;
    String freeDuration;
    String paidAndFreeDuration;
    WalletRequest walletRequest;
    Boolean isStart = null;

    public StreetOrderExtendRequest(String orderId, String parkingOnStreetProvider) {
        this.orderId = orderId;
        this.parkingOnStreetProvider = parkingOnStreetProvider;
    }

    /**
     * A null step leaves all four duration fields null, the same as the two-argument constructor.
     * Otherwise duration receives the step's getDurationStepId value, and the three other
     * durations are copied from their matching getters.
     */
    public StreetOrderExtendRequest(String orderId, String parkingOnStreetProvider, HourlyStep hourlyStep) {
        this.orderId = orderId;
        this.parkingOnStreetProvider = parkingOnStreetProvider;
        if (hourlyStep != null) {
            this.duration = hourlyStep.getDurationStepId();
            this.freeDuration = hourlyStep.getFreeDuration();
            this.paidDuration = hourlyStep.getPaidDuration();
            this.paidAndFreeDuration = hourlyStep.getPaidAndFreeDuration();
        }
    }

    public void setWalletRequest(WalletRequest walletRequest) {
        this.walletRequest = walletRequest;
    }

    public void setStartStopFlag(Boolean isStart) {
        this.isStart = isStart;
    }
}
