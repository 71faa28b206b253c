/*
 * Formats OkHttp's logging output for Android logcat. Messages that start with "{" and parse as
 * JSON are pretty-printed and logged in 4000-character pieces; all other messages are logged
 * unchanged under the tag OkHttp.
 */
package com.p97.opensourcesdk.network;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import okhttp3.logging.HttpLoggingInterceptor;

public class CustomHttpLoggingInterceptor implements HttpLoggingInterceptor.Logger {
	@Override
	public void log(String message) {
		if (!message.startsWith("{")) {
			Log.d("OkHttp", message);
			return;
		}
		try {
			String prettyPrintJson = new GsonBuilder().setPrettyPrinting().create()
					.toJson(new JsonParser().parse(message));

			printLongLogMessage("OkHttp", prettyPrintJson);

		} catch (JsonSyntaxException e) {
			Log.d("OkHttp", message);
		}

	}

	private void printLongLogMessage(final String tag, final String prettyPrintJson) {
		// A 9000-character body logs as three pieces: characters 0–3999, 4000–7999 and 8000–8999.
		for (int i = 0; i < prettyPrintJson.length(); i += CHUNK_SIZE) {
			Log.d(tag, prettyPrintJson.substring(i, Math.min(prettyPrintJson.length(), i + CHUNK_SIZE)));
		}
	}

	private static final int CHUNK_SIZE = 4 * 1000;
}
