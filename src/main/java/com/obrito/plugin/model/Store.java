/*
 * Wraps one store record from a JSON object. The constructor copies the known store_* keys into
 * typed fields once, the getters return those snapshot values, and get exposes the raw object for
 * keys without a field. Every read goes through the three small helpers, which delegate to
 * JsonUtils with the object held in json, so json must be assigned before any of them run. The
 * free-form store_supplemental object is turned into a plain map with Gson.
 */
package com.obrito.plugin.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obrito.plugin.JsonUtils;

import java.lang.reflect.Type;
import java.util.Map;

public class Store {
    /**
     * Kept after construction so get can still return keys that have no field of their own.
     */
    private JsonObject json;

    private long id;
    private String name;
	private String subname;
    private String address1;
    private String address2;
    private String city;
    private String state;
    private String zip;
    private String message;
    private String phone;
    private double latitude;
    private double longitude;
    private Map<String, Object> supplementalData;
    
    public Store(JsonObject json) {
        this.json = json;
        // A missing or unreadable store_id is requested with a default of 0.
        id = readId("store_id");
        name = readString("store_name");
		subname = readString("store_subname");
        address1 = readString("store_street_addr");
        address2 = readString("store_street_addr2");
        city = readString("store_city");
        state = readString("store_state");
        zip = readString("store_zipcode");
        message = readString("store_message");
        phone = readString("store_phone");
        // Missing coordinates default to the string "0.0" and parse to 0.0. A present value that
        // is not a number makes Double.parseDouble throw NumberFormatException, so construction
        // fails.
        latitude = Double.parseDouble(readStringOrDefault("store_latitude", "0.0"));
        longitude = Double.parseDouble(readStringOrDefault("store_longitude", "0.0"));
        Gson gson = new Gson();
        Type mapType = new TypeToken<Map<String, Object>>() {}.getType();
        // Gson returns null when the key is absent, so getSupplementalData can return null.
        // Numbers inside the map arrive as Double and nested objects as maps.
        supplementalData = gson.fromJson(json.get("store_supplemental"), mapType);
    }

    private long readId(String field) {
        return JsonUtils.getLong(json, field, 0L);
    }

    private String readString(String field) {
        return JsonUtils.getString(json, field);
    }

    private String readStringOrDefault(String field, String defaultValue) {
        return JsonUtils.getString(json, field, defaultValue);
    }

    /**
     * Reads straight from the stored object, so it sees every key, including ones the fields above
     * do not cover.
     */
    public JsonElement get(String key) {
        return json.get(key);
    }

    public Map<String, Object> getSupplementalData() {
        return supplementalData;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

	public String getSubname() {
		return subname;
	}
    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public String getMessage() {
        return message;
    }

    public String getPhone() {
        return phone;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        // Builds one "label : value" line per field, and %s prints null for a missing string. The
        // address line joins both street lines, city, state and zip.
        String summary;
        summary  = String.format("%s : %s\n", "Store Id", getId());
        summary += String.format("%s : %s\n", "Store Name", getName());
        summary += String.format("%s : %s\n", "Store Phone", getPhone());
        summary += String.format("%s : %s\n", "Store Message", getMessage());
        summary += String.format("%s : %s\n", "Store Latitude", getLatitude());
        summary += String.format("%s : %s\n", "Store Longitude", getLongitude());
        summary += String.format("%s : %s %s, %s, %s %s\n", "Store Address",
                getAddress1(), getAddress2(), getCity(), getState(), getZip());
        return summary;
    }
}
