/*
 * Static helpers that read and write single string and boolean values in the app's default
 * SharedPreferences; the constructor holds no state.
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class BasePreferences {

  public BasePreferences() {}

  /**
   * Same lookup as getPreferenceString; returns defaultValue when the key is absent.
   */
  public static String getDefaultPreferenceString(Context context, String key, String defaultValue) {
    SharedPreferences customSharedPreference = PreferenceManager
        .getDefaultSharedPreferences(context);
    String value = customSharedPreference.getString(key, defaultValue);
    return value;
  }

  public static String getPreferenceString(Context context, String key, String defaultValue) {
    SharedPreferences customSharedPreference = PreferenceManager
        .getDefaultSharedPreferences(context);
    String value = customSharedPreference.getString(key, defaultValue);
    return value;
  }

  /**
   * The argument order is value then key, the reverse of the getters. commit() writes
   * synchronously on the calling thread, and its boolean result is discarded.
   */
  public static void setPreferenceString(Context context, String value, String key) {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
  }

  /**
   * Returns defaultValue when the key is absent.
   */
  public static boolean getPreferenceBoolean(Context context, String key, boolean defaultValue) {
    SharedPreferences customSharedPreference = PreferenceManager
        .getDefaultSharedPreferences(context);
    boolean value = customSharedPreference.getBoolean(key, defaultValue);
    return value;
  }

  /**
   * Uses the same value-then-key order and synchronous commit as setPreferenceString.
   */
  public static void setPreferenceBoolean(Context context, boolean value, String key) {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
  }
}
