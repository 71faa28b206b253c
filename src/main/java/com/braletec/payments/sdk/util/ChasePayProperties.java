/*
 * Loads one properties file from the app's assets in the constructor and exposes it through
 * getProperties. Any failure is logged and leaves the properties null, so callers must check for
 * null.
 */
package com.braletec.payments.sdk.util;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

public class ChasePayProperties {

  private Properties properties;

  private final Context appContext;

  public ChasePayProperties(Context ctx, String propFile) {
    this.appContext = ctx;

    try {
      // The stream is closed once loading ends.
      try (InputStream inputStream = this.appContext.getAssets().open(propFile)) {

        if (this.properties == null) {
          this.properties = new Properties();
        }

        this.properties.load(inputStream);
      }
    }
    catch (Exception e) {
      // Drops any entries that were partly loaded, so a failed read gives null rather than a
      // half-filled table.
      this.properties = null;
      Log.e("Unable to load file", propFile, e);
    }
  }

  public Properties getProperties() {
    return this.properties;
  }
}
