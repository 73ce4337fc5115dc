/*
 * Shows a short toast through the application context, so callers need no context of their own.
 */
package com.zalvelin.chaojilaoshia.util;

import android.widget.Toast;

import com.zalvelin.chaojilaoshia.global.SupperTeacherApplication;

public class ToastUtil {
	public static void showToast(String text) {
		Toast.makeText(SupperTeacherApplication.getContext(), text, Toast.LENGTH_SHORT).show();
	}
}
