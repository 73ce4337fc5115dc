/*
 * Reads and writes booleans in one private preferences file named config. A missing key reads as
 * false, and saveBoolean commits synchronously before it returns.
 */
package com.zalvelin.chaojilaoshia.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {
	private static final String NAME = "config";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key) {
		return getSp(context).getBoolean(key, false);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		getSp(context).edit().putBoolean(key, value).commit();
	}
}
