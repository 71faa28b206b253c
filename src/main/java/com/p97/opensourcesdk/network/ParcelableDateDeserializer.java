package com.p97.opensourcesdk.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.p97.rci.network.responses.ParcelableDate;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Accepts either a full timestamp such as "2020-01-02T03:04:05Z", also with fractional seconds or
 * a numeric offset such as "+02:00", or a bare date, read as UTC.
 */
public class ParcelableDateDeserializer implements JsonDeserializer<ParcelableDate> {

	@Override
	public ParcelableDate deserialize(JsonElement json, Type type, JsonDeserializationContext context)
			throws JsonParseException {

		String dateString = json.getAsString();

		// SimpleDateFormat is not thread-safe, so fresh parsers are created for each call.
		SimpleDateFormat dateParserFull = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		dateParserFull.setTimeZone(TimeZone.getTimeZone("UTC"));

		try {
			// Fractional seconds are dropped, and a trailing Z or +hh:mm is read as +0000 or +hhmm.
			return ParcelableDate.from(dateParserFull.parse(dateString.replaceFirst("\\.\\d+", "")
					.replaceFirst("Z$", "+0000").replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2")));
		} catch (ParseException e1) {

			SimpleDateFormat dateParserTight = new SimpleDateFormat("yyyy-MM-dd");
			dateParserTight.setTimeZone(TimeZone.getTimeZone("UTC"));

			try {
				ParsePosition position = new ParsePosition(0);
				Date date = dateParserTight.parse(dateString, position);
				if (date == null || position.getIndex() != dateString.length()) {
					throw new ParseException(dateString, position.getIndex());
				}
				return ParcelableDate.from(date);
			} catch (ParseException e2) {
				e2.printStackTrace();
			}
		}

		// A string that matches neither format becomes a null date instead of a parse failure.
		return null;
	}

}
