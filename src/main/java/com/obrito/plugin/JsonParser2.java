package com.obrito.plugin;

import com.google.gson.JsonObject;

/**
 * Turns one JSON object into a value of type T.
 */
public interface JsonParser2<T> {
   T parse(JsonObject value);
}
