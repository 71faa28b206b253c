/*
 * ApiRequest for a path, built with both boolean flags of the parent constructor set to false.
 */
package com.obrito.plugin;

public class SimpleApiRequest extends ApiRequest {
    public SimpleApiRequest(String path) {
        super(path, false, false);
    }
}
