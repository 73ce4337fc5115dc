/*
 * Stand-in for Vitamio's LibsChecker. The stand-in player has no native libraries, so there is
 * nothing to check.
 */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {
	public static boolean checkVitamioLibs(Activity context) {
		return true;
	}
}
