/*
 * An immutable option read from a JSON object. Its value has every "$" removed, so "$25.00"
 * becomes "25.00", and a missing or empty value becomes "". It is Serializable so it can be saved
 * with other state.
 */
package com.obrito.plugin;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class PaymentOption implements Serializable {
	
	private final String description;
	private final String optionIndex;
	private final String value;

	public PaymentOption(JsonObject object) {
		description = JsonUtils.getString(object, "description");
		optionIndex = JsonUtils.getString(object, "option_index");
		String rawValue = JsonUtils.getString(object, "value");
		if (!TextUtils.isEmpty(rawValue)) {
			value = rawValue.replace("$", "");
		} else {
			value = "";
		}
	}

	public String getDescription() {
		return description;
	}
	
	public String getOptionIndex() {
		return optionIndex;
	}
	
	public String getValue() {
		return value;
	}
}
