package com.sylatix.mc.dla;

/**
 * A failure of device-level authentication or of its key store, with an error code.
 */
public class AuthenticationException extends RuntimeException {

    private final String errorCode;

    public AuthenticationException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
