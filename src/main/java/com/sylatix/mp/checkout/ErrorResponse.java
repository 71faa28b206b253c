package com.sylatix.mp.checkout;

import java.util.List;

/**
 * Error body of the wallet API: a list of coded errors.
 */
final class ErrorResponse {
    @Element(required = true)
    @SerializedName(name = "errors")
    List<ErrorDetail> errors;
}
