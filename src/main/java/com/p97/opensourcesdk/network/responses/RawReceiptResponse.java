/*
 * Holds receipt data as a list of strings.
 */
package com.p97.opensourcesdk.network.responses;

import java.util.List;

@SuppressWarnings("unused")
public class RawReceiptResponse {
    public List<String> receiptData;

    public RawReceiptResponse() {

    }
}
