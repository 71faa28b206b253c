/*
 * Copies the order id plus the item id, provider, channel and coupon-redeemed date of a
 * CarWashOrderItem into package-private fields; carwashOrder and its fields object must be
 * non-null, or the constructor throws NullPointerException.
 */
package com.p97.rci.network.requests.carwash;

import com.p97.rci.network.responses.carwash.orders.CarWashOrderItem;

public class RedeemRequest {

    String orderId;
    Integer orderItemId;
    String provider;
    String channel;
    String couponRedeemedDate;

    public RedeemRequest(String orderId, CarWashOrderItem carwashOrder) {
        this.orderId = orderId;
        this.orderItemId = carwashOrder.orderItemId;
        this.provider = carwashOrder.provider;
        this.channel = carwashOrder.channel;
        this.couponRedeemedDate = carwashOrder.fields.couponRedeemedDate;
    }
}
