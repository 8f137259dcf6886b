/*
 * Hosts the game activity: it supplies LoadingScreen as the first screen and owns one interstitial
 * ad. The ad is shown on return from an activity result, on resume while BabyScreen.BabyScreenOn
 * is set, on a back key press, or when a screen calls showInterstitial. Each show at once requests
 * the next ad so that one is ready later. The audio methods pass straight through to AndroidGame.
 */
package com.belrevex.talkingskeletondeluxe;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.nanaghartey.framework.Screen;
import com.nanaghartey.framework.impl.AndroidGame;

public class TalkingBabyBoy extends AndroidGame implements AdListener {
	  private InterstitialAd interstitial;


	/**
	 * The ad is created and starts loading before super.onCreate, so interstitial is non-null
	 * before the framework setup runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Create the interstitial.
		interstitial = new InterstitialAd(this, "YOUR_AD_UNIT_ID");

		// Create ad request.
		AdRequest adRequest = new AdRequest();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);

		// Set the ad listener.
		interstitial.setAdListener(this);
		super.onCreate(savedInstanceState);

	}

	@Override
	public Screen getStartScreen() {
		
		return new LoadingScreen(this);
	}

	@Override
	public void onDismissScreen(Ad ad) {
	
	}

	@Override
	public void onLeaveApplication(Ad ad) {	
	}

	@Override
	public void onPresentScreen(Ad ad) {
	}
    @Override
	public void loadTrack() {
		super.loadTrack();
	}
    
    @Override
	public void pauseTrack() {
		super.pauseTrack();
	}
   @Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every return from an activity started for a result shows an ad before the base handling
		// runs.
		displayInterstitial();
	super.onActivityResult(requestCode, resultCode, data);
}
@Override
	public void resumeTrack() {
		super.resumeTrack();
	}
	@Override
	public void rec() {
		super.rec();
	}

@Override
public void stopPlaying(){
	super.stopPlaying();
}
@Override
public void playRec(){
	super.playRec();
}


@Override
public void onPause(){

	super.onPause();
}

@Override
public void onResume(){
	super.onResume();
	// A resume shows an ad only while the baby screen flag is set.
	if (BabyScreen.BabyScreenOn){
	displayInterstitial();
}
}

	@Override
	public void onReceiveAd(Ad ad) {
		
		
	}

	

	@Override
	public void showInterstitial() {
		
		// Screens call this from game update code; posting it keeps the ad call on the Android
		// main thread.
		runOnUiThread(new Runnable(){
			public void run(){			
			
				displayInterstitial();
			}
		});
	}
	
	  // Invoke displayInterstitial() when you are ready to display an interstitial.
	  private void displayInterstitial() {
	    // The null check covers calls made before onCreate creates the ad; each show is followed
	    // by a fresh load so the next request has an ad.
	    if (interstitial != null){ // Show the ad (if available) while the user waits.
	      interstitial.show();
	      interstitial.loadAd(new AdRequest()); // load the next ad
	    }
	  }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// show an interstitial when the back key is pressed
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			displayInterstitial();
		}
		// The ad is shown, but the key still goes to the base class, so its normal back handling
		// proceeds.
		return super.onKeyDown(keyCode, event);
	}

}
