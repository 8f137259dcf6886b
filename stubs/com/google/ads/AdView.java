package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the ad SDK: a banner that the layout inflates. It loads and shows nothing, and logs
 * each request under the tag "Ads".
 */
public class AdView extends View {

	/**
	 * The stub ignores the layout attributes that the real banner reads.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "banner: loadAd");
	}
}
