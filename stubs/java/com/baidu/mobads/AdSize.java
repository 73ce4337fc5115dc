/*
 * Stand-in for the Baidu ad SDK's AdSize.
 */
package com.baidu.mobads;

public enum AdSize {
	InterstitialForVideoPausePlay
}
