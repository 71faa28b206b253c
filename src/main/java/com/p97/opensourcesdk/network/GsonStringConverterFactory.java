/*
 * Lets Retrofit send a String body parameter as raw text/plain instead of a JSON-quoted string.
 * For any other type it returns null, so Retrofit moves on to the next factory, such as the Gson
 * one.
 */
package com.p97.opensourcesdk.network;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonStringConverterFactory extends Converter.Factory {

	@Override
	public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
			Annotation[] methodAnnotations, Retrofit retrofit) {
		if (String.class.equals(type)) {
			return new JsonConverter();
		}
		return null;
	}

	static final class JsonConverter implements Converter<String, RequestBody> {
		private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain");

		JsonConverter() {
		}

		@Override
		public RequestBody convert(String value) throws IOException {
			// The string is sent exactly as given, with no quoting or escaping.
			return RequestBody.create(MEDIA_TYPE, value);
		}
	}
}
