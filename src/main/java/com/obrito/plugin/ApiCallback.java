/*
 * Abstract callback with empty default hooks for success, failure and response outcomes, so
 * subclasses override only what they need.
 */
package com.obrito.plugin;

import com.google.gson.JsonObject;

import java.io.IOException;

@Deprecated
public abstract class ApiCallback {
    public void onSuccess(JsonObject response) throws IOException {}

    public void onFailure(Exception err) {}

    public void onResponse(JsonObject response) {}

    public void onResponseFailure(Exception err) {}
}
