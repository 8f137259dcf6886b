package com.google.ads;

/**
 * Stand-in for the ad SDK: the callbacks of an ad. The stand-in loads no ad, so it calls none.
 */
public interface AdListener {

	void onReceiveAd(Ad ad);

	/**
	 * The stub gives this an empty default; the real SDK's interface leaves it abstract.
	 */
	default void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
	}

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
