package com.braletec.payments.sdk.domain;

import java.io.Serializable;

/**
 * One error of a service response: its code (a number as text), message and extra attributes.
 */
public class Error implements Serializable {

    private String code;
    private String message;
    private ErrorAttributes attributes;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ErrorAttributes getAttributes() {
        return attributes;
    }
}
