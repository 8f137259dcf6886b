package com.google.ads;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ad SDK: a full-screen ad. It loads and shows nothing, and logs each request and
 * each show under the tag "Ads", so a run can see when an interstitial would show.
 */
public class InterstitialAd {

	private final String adUnitId;

	public InterstitialAd(Activity activity, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "interstitial " + adUnitId + ": loadAd");
	}

	/**
	 * Drops the listener, which the real SDK calls as ads load.
	 */
	public void setAdListener(AdListener listener) {
	}

	public void show() {
		Log.i("Ads", "interstitial " + adUnitId + ": show");
	}
}
