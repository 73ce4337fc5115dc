/*
 * Stand-in for the Baidu ad SDK's InterstitialAd. There is no ad network here: every load
 * reports failure to the listener, and no ad is ever ready or shown.
 */
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

public class InterstitialAd {
	private InterstitialAdListener listener;

	public InterstitialAd(Context context) {
	}

	public InterstitialAd(Context context, AdSize size, String adPlaceId) {
	}

	public void setListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		// The failure comes at once, inside loadAd, where the SDK reports later from the network.
		if (listener != null)
			listener.onAdFailed("no ad network");
	}

	public void loadAdForVideoApp(int width, int height) {
		loadAd();
	}

	public boolean isAdReady() {
		return false;
	}

	public void showAd(Activity activity) {
	}

	public void showAdInParentForVideoApp(Activity activity, RelativeLayout parent) {
	}

	public void destroy() {
	}
}
