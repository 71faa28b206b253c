/*
 * Reads typed values from Gson JsonObjects and plain maps without throwing, and turns text or Java
 * objects into JSON trees. Every JsonObject getter goes through get, which reduces a null object,
 * null key, absent key or JSON null to null. Each typed getter then returns its default for that
 * null and for a value of the wrong kind. Parse failures are logged and give null.
 */
package com.obrito.plugin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Null-safe reads of Gson trees: a missing object, a missing key, a JSON null or a value of the
 * wrong kind all give the default (or null where none is passed).
 */
public final class JsonUtils {

    /**
     * One shared Gson, used by parse(Object).
     */
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /**
     * Returns the element only when it is present and not JSON null.
     */
    private static JsonElement get(JsonObject json, String key) {
        if (json == null || key == null || !json.has(key))
            return null;
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? null : e;
    }

    /** The server's date-time format (UTC). */
    public static SimpleDateFormat createDateFormat() {
        // A new instance is made on every call, because SimpleDateFormat holds mutable state and
        // must not be shared between threads. The pattern has no zone field, so the UTC zone set
        // here decides how times are read and written.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /** Parses a JSON object; null for empty, invalid or non-object text. */
    public static JsonObject parse(String text) {
        if (text == null || text.trim().isEmpty())
            return null;
        try {
            JsonElement e = JsonParser.parseString(text);
            // Example: "[1,2]" parses but is not an object, so null is returned. Malformed text
            // throws and is caught below.
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Throwable t) {
            SypiLogger.logException(t);
            return null;
        }
    }

    /** Converts a value (maps, lists, beans) to its JSON tree. */
    public static JsonElement parse(Object value) {
        // Strings are parsed as JSON text rather than wrapped, so "{\"a\":1}" becomes an object
        // and "abc" becomes null.
        if (value instanceof String)
            return parse((String) value);
        return value == null ? null : GSON.toJsonTree(value);
    }

    /** "" when absent, so callers can test and compare the value without a null check. */
    public static String getString(JsonObject json, String key) {
        return getString(json, key, "");
    }

    public static String getString(JsonObject json, String key, String defaultValue) {
        JsonElement e = get(json, key);
        if (e == null)
            return defaultValue;
        // Primitives come back as text, so 12 gives "12" and true gives "true". Objects and arrays
        // give their JSON text, such as {"a":1}.
        if (e.isJsonPrimitive())
            return e.getAsString();
        return e.toString();
    }

    public static String getStringValue(JsonObject json, String key) {
        // Unlike getString(json, key), this gives null rather than "" when the value is absent.
        return getString(json, key, null);
    }

    /** True/false literals and the strings "true"/"false" (any case); anything else the default. */
    public static boolean getBoolean(JsonObject json, String key, boolean defaultValue) {
        JsonElement e = get(json, key);
        if (e == null || !e.isJsonPrimitive())
            return defaultValue;
        // The string "TRUE" gives true, while a number such as 1 or a string like "yes" falls to
        // the default.
        if (e.getAsJsonPrimitive().isBoolean())
            return e.getAsBoolean();
        String s = e.getAsString();
        if ("true".equalsIgnoreCase(s))
            return true;
        if ("false".equalsIgnoreCase(s))
            return false;
        return defaultValue;
    }

    public static Integer getInteger(JsonObject json, String key, Integer defaultValue) {
        JsonElement e = get(json, key);
        if (e == null || !e.isJsonPrimitive())
            return defaultValue;
        try {
            // getAsInt also parses numeric strings, so "12" gives 12. The string "abc" or a
            // boolean throws NumberFormatException and gives the default.
            return e.getAsInt();
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    public static int getInt(JsonObject json, String key) {
        // The default is a non-null boxed value, so unboxing the result never throws.
        return getInteger(json, key, 0);
    }

    public static int getInt(JsonObject json, String key, int defaultValue) {
        return getInteger(json, key, defaultValue);
    }

    public static long getLong(JsonObject json, String key) {
        return getLong(json, key, 0L);
    }

    /**
     * Returns the given default, which may be null, for absent or non-numeric values. The
     * two-argument form passes 0L, so its unboxing cannot fail.
     */
    public static Long getLong(JsonObject json, String key, Long defaultValue) {
        JsonElement e = get(json, key);
        if (e == null || !e.isJsonPrimitive())
            return defaultValue;
        try {
            return e.getAsLong();
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    public static JsonObject getObject(JsonObject json, String key) {
        JsonElement e = get(json, key);
        // A value of another kind, such as a string, gives null, the same as a missing key.
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    public static JsonArray getArray(JsonObject json, String key) {
        JsonElement e = get(json, key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
    }

    public static JsonArray getJsonArrayOrDefault(JsonObject json, String key, JsonArray defaultValue) {
        JsonArray array = getArray(json, key);
        return array != null ? array : defaultValue;
    }

    /** Reads from a map of values (an offer's supplemental data). */
    public static String getString(java.util.Map<String, Object> map, String key, String defaultValue) {
        // String.valueOf turns non-string values into text, so 5 gives "5". A null map or missing
        // key gives the default.
        Object value = map == null ? null : map.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static String getString(java.util.Map<String, Object> map, String key) {
        return getString(map, key, null);
    }

    public static boolean getBoolean(java.util.Map<String, Object> map, String key, boolean defaultValue) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Boolean)
            return (Boolean) value;
        // The strings "true" and "false" are parsed in any case. Any other non-Boolean value, such
        // as "yes" or 1, gives the default.
        if (value != null && ("true".equalsIgnoreCase(value.toString()) || "false".equalsIgnoreCase(value.toString())))
            return Boolean.parseBoolean(value.toString());
        return defaultValue;
    }
}
