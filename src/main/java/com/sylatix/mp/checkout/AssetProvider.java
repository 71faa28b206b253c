/*
 * Reads a text file from the app's assets into one string. When the file cannot be opened or read,
 * it logs the exception and returns null.
 */
package com.sylatix.mp.checkout;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

final class AssetProvider {
    private static String TAG = AssetProvider.class.getSimpleName();
    private Context context;

    AssetProvider(@NonNull Context context) {
        this.context = context;
    }

    @Nullable
    final String getJsonStringFromAssets(@NonNull String jsonFileName) {
        StringBuilder stringBuilder = new StringBuilder();
        // Both readers are closed automatically, on the IOException path as well.
        try (InputStream inputStream = context.getAssets().open(jsonFileName);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            // readLine strips line terminators and none are added back, so lines "{", " \"a\":1"
            // and "}" yield "{ \"a\":1}".
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            return stringBuilder.toString();
        } catch (IOException exception) {
            Log.e(TAG, "IOException while getting json string: " + exception);
            return null;
        }
    }
}
