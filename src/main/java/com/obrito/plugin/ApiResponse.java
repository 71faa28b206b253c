/*
 * Carries one API response: either a parsed JSON body or a raw input stream, plus the header map.
 * Each constructor fills one body form and sets the other to null, so a caller can tell which kind
 * it got by which getter returns non-null.
 */
package com.obrito.plugin;

import com.google.gson.JsonObject;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Holds a response body, either as JSON or as a stream, together with its headers
 */
public class ApiResponse {

    protected final JsonObject json;
    protected final Map<String, List<String>> headers;
    protected final InputStream stream;

    public ApiResponse(JsonObject json, Map<String, List<String>> headers) {
        this.json = json;
        this.headers = headers;
        stream = null;
    }

    public ApiResponse(InputStream stream, Map<String, List<String>> headers) {
        this.json = null;
        this.headers = headers;
        this.stream = stream;
    }

    public JsonObject getJson() {
        return json;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public InputStream getStream() { return stream; }
}
