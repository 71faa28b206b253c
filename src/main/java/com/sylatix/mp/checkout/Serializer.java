/*
 * Contract for turning objects into JSON strings and back, failing with JSONException.
 */
package com.sylatix.mp.checkout;

import org.json.JSONException;

abstract interface Serializer
{
  public abstract <T> String serialize(T object)
    throws JSONException;
  
  public abstract <T> T deserialize(Class<T> type, String json)
    throws JSONException;
}
