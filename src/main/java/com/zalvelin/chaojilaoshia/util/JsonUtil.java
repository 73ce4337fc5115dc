/*
 * Wraps one shared Gson instance: parseJsonToBean maps JSON onto a class, and parseJsonToList maps
 * it onto a generic list type.
 */
package com.zalvelin.chaojilaoshia.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtil {
	private static Gson gson = new Gson();

	public static <T> T parseJsonToBean(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	public static <T> List<T> parseJsonToList(String json, Type type) {
		return gson.fromJson(json, type);
	}
}
