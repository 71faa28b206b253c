/*
 * Holds a legal document's type and URL under serialized names.
 */
package com.sylatix.mp.checkout;

final class LegalDocument {
    @SerializedName(name = "type")
    String type;
    @SerializedName(name = "url")
    String url;
}
