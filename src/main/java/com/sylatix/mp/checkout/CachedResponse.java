package com.sylatix.mp.checkout;

/**
 * A cached GET reply: its URL, ETag and body.
 */
final class CachedResponse {
    @SerializedName(name = "url")
    String url;
    @SerializedName(name = "eTag")
    String eTag;
    @SerializedName(name = "body")
    String body;

    CachedResponse(String url, String eTag, String body) {
        this.url = url;
        this.eTag = eTag;
        this.body = body;
    }
}
