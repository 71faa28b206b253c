package com.p97.opensourcesdk.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.p97.rci.network.responses.ParcelableDate;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Accepts either a full UTC timestamp such as "2020-01-02T03:04:05Z" or a bare date, also read as
 * UTC.
 */
public class ParcelableDateDeserializer implements JsonDeserializer<ParcelableDate> {

	@Override
	public ParcelableDate deserialize(JsonElement dateString, Type type, JsonDeserializationContext context)
			throws JsonParseException {

		String string = dateString.getAsString();

		// SimpleDateFormat is not thread-safe, so fresh parsers are created for each call.
		SimpleDateFormat dateParserFull = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		dateParserFull.setTimeZone(TimeZone.getTimeZone("UTC"));

		try {
			return ParcelableDate.from(dateParserFull.parse(string));
		} catch (ParseException e1) {

			SimpleDateFormat dateParserTight = new SimpleDateFormat("yyyy-MM-dd");
			dateParserTight.setTimeZone(TimeZone.getTimeZone("UTC"));

			try {
				return ParcelableDate.from(dateParserTight.parse(string));
			} catch (ParseException e2) {
				e2.printStackTrace();
			}
		}

		// A string that matches neither format becomes a null date instead of a parse failure.
		return null;
	}

}
