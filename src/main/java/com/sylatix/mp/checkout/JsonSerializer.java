/*
 * Turns objects into JSON and back with Gson. Each field's JSON key is taken from its
 * SerializedName annotation, or from the Java field name when there is none. Reading a String type
 * returns the body unchanged. Any other type is parsed and then checked for required fields, and
 * every parse or check failure reaches the caller as JSONException.
 */
package com.sylatix.mp.checkout;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.lang.reflect.Field;

/**
 * Serializer over Gson; a field's JSON key is its SerializedName value, else its own name, and a
 * field marked @Element(required = true) must be present when reading.
 */
final class JsonSerializer implements Serializer {

    private final Gson gson = new GsonBuilder()
            .setFieldNamingStrategy(new FieldNamingStrategy() {
                @Override
                public String translateName(Field field) {
                    SerializedName name = field.getAnnotation(SerializedName.class);
                    return name != null ? name.name() : field.getName();
                }
            })
            .create();

    @Override
    public <T> String serialize(T object) throws JSONException {
        return gson.toJson(object);
    }

    @Override
    public <T> T deserialize(Class<T> type, String json) throws JSONException {
        // A String result needs no parsing, so the raw body is returned as it is, with no
        // required-field check.
        if (type == String.class) {
            return type.cast(json);
        }
        try {
            T result = gson.fromJson(json, type);
            // Gson returns null for an empty body instead of throwing, so that case is turned into
            // an error here.
            if (result == null) {
                throw new JSONException("Empty body for " + type.getSimpleName());
            }
            // A field marked @Element(required = true) must be present in the JSON.
            for (Field field : type.getDeclaredFields()) {
                Element element = field.getAnnotation(Element.class);
                if (element != null && element.required()) {
                    // This lets the check read private fields. Only fields declared on the type
                    // itself are checked, not inherited fields or fields of nested objects. A
                    // primitive field reads back as a boxed value that is never null, so it always
                    // passes.
                    field.setAccessible(true);
                    if (field.get(result) == null) {
                        throw new JSONException("Missing required field " + field.getName());
                    }
                }
            }
            return result;
        } catch (JsonParseException | IllegalAccessException e) {
            throw new JSONException(e.getMessage());
        }
    }
}
