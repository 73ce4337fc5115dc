/*
 * Thin wrappers over android.util.Log that write only while FLAG is true; overloads without a tag
 * log under KEY.
 */
package com.zalvelin.chaojilaoshia.util;

import android.util.Log;

public class LogUtil {
	public static final boolean FLAG = true;
	private static final String KEY = "--Main--";

	/**
	 * info must be non-null when FLAG is true, because toString is called on it.
	 */
	public static void i(String tag, Object info) {
		if (FLAG)
			Log.i(tag, info.toString());
	}

	public static void i(Object info) {
		if (FLAG)
			Log.i(KEY, info.toString());
	}

	public static void e(Object info) {
		if (FLAG)
			Log.e(KEY, info.toString());
	}

	public static void d(Object info) {
		if (FLAG)
			Log.d(KEY, info.toString());
	}

	public static void d(String tag, Object info) {
		if (FLAG)
			Log.d(tag, info.toString());
	}

	public static void w(Object info) {
		if (FLAG)
			Log.w(KEY, info.toString());
	}

	/**
	 * Passing tr on makes Log append its stack trace to the message.
	 */
	public static void w(Object info, Throwable tr) {
		if (FLAG)
			Log.w(KEY, info.toString(), tr);
	}
}
