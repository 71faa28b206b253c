/*
 * Typed access to the private "MapPreferences" file: an int map type and three float values for
 * zoom and position. The reader defaults repeat those declared on the MapPreferences interface.
 * The nested editor writes the same keys with the same types.
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.FloatPrefEditorField;
import org.androidannotations.api.sharedpreferences.FloatPrefField;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class MapPreferences_
    extends SharedPreferencesHelper
{


    public MapPreferences_(Context context) {
        super(context.getSharedPreferences("MapPreferences", Context.MODE_PRIVATE));
    }

    public MapPreferencesEditor_ edit() {
        return new MapPreferencesEditor_(getSharedPreferences());
    }

    public IntPrefField type() {
        // 1 is the value of GoogleMap.MAP_TYPE_NORMAL, the default declared on the interface.
        return intField("type", 1);
    }

    public FloatPrefField zoom() {
        // Stored as a float, so the editor must use its float field for this key too.
        return floatField("zoom", 16F);
    }

    public FloatPrefField latitude() {
        // Latitude and longitude are separate keys, so writing only one leaves the pair mismatched
        // until the other is written.
        return floatField("latitude", 29.727068F);
    }

    public FloatPrefField longitude() {
        return floatField("longitude", -95.55674F);
    }

    public static final class MapPreferencesEditor_
        extends EditorHelper<MapPreferencesEditor_>
    {

        MapPreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public IntPrefEditorField<MapPreferencesEditor_> type() {
            return intField("type");
        }

        public FloatPrefEditorField<MapPreferencesEditor_> zoom() {
            return floatField("zoom");
        }

        public FloatPrefEditorField<MapPreferencesEditor_> latitude() {
            return floatField("latitude");
        }

        public FloatPrefEditorField<MapPreferencesEditor_> longitude() {
            return floatField("longitude");
        }

    }

}
