/*
 * Generic contract that turns a Gson JsonObject into a value of type T.
 */
package com.obrito.plugin;

import com.google.gson.JsonObject;

public interface JsonObjectParser<T> {
   T parse(JsonObject value);
}
