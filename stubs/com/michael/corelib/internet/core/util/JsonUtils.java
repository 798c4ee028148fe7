/*
 * Small replacement for the corelib JSON helper, handing on to Gson.
 */
package com.michael.corelib.internet.core.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtils {
	private static final Gson gson = new Gson();

	/**
	 * Returns null when the text is not JSON of that shape.
	 */
	public static <T> T fromJson(String json, Class<T> clazz) {
		try {
			return gson.fromJson(json, clazz);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
