/*
 * Declares an empty interface with no methods for implementers.
 */
package com.obrito.plugin;

public interface JScriptInterface {

}
