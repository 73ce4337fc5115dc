/*
 * Stand-in for the Tencent ad SDK's AbstractInterstitialADListener.
 */
package com.qq.e.ads.interstitial;

public abstract class AbstractInterstitialADListener {
	public abstract void onADReceive();

	public abstract void onNoAD(int errorCode);
}
