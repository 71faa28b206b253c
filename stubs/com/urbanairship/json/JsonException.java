/*
 * Stand-in for the Urban Airship SDK 9.x JsonException.
 */
package com.urbanairship.json;

public class JsonException extends Exception {
    public JsonException(String message) {
        super(message);
    }
}
