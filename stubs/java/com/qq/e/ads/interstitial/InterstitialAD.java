/*
 * Stand-in for the Tencent ad SDK's InterstitialAD. There is no ad network here: every load
 * reports "no ad" to the listener, and nothing is ever shown.
 */
package com.qq.e.ads.interstitial;

import android.app.Activity;

public class InterstitialAD {
	private AbstractInterstitialADListener listener;

	public InterstitialAD(Activity activity, String appId, String posId) {
	}

	public void setADListener(AbstractInterstitialADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		// Comes at once, inside loadAD, not later from the network.
		if (listener != null)
			listener.onNoAD(-1);
	}

	public void show() {
	}

	public void showAsPopupWindow() {
	}

	public void closePopupWindow() {
	}
}
