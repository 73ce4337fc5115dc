/*
 * Stand-in for the Baidu ad SDK's BaiduManager. There is no ad network here: nothing to set up.
 */
package com.baidu.mobads;

import android.content.Context;

public class BaiduManager {
	public static void init(Context context) {
	}
}
