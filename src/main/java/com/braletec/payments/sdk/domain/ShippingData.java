package com.braletec.payments.sdk.domain;

import java.io.Serializable;

/**
 * A shipping address preference of the wallet (accounts and wallet responses carry a list of them; nothing here
 * reads their fields).
 */
public class ShippingData implements Serializable {
}
