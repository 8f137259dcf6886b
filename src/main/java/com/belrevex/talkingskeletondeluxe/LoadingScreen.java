/*
 * On the first update, asks the UI thread to show a cancelable progress dialog, then loads every
 * image and sound into the static fields of Assets. It dismisses the dialog if it is showing and
 * switches to MainMenuScreen. Loading runs inside update on the calling thread, so the screen is
 * replaced within that one call.
 */
package com.belrevex.talkingskeletondeluxe;

import android.app.Activity;
import android.app.ProgressDialog;

import com.nanaghartey.framework.Game;
import com.nanaghartey.framework.Graphics;
import com.nanaghartey.framework.Screen;

public class LoadingScreen extends Screen {
	
	public LoadingScreen(Game game) {
		super(game);
	}
	
	Graphics graphics;
	/**
	 * Static so that the Runnable posted to the UI thread and loadAssets reach the same dialog.
	 */
	static ProgressDialog progressD;
	Activity activity;

	@Override
	public void update(float deltaTime) {
		graphics = game.getGraphics();
		// The Game must also be an Activity for runOnUiThread and the dialog.
		activity = (Activity)game;
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				LoadingScreen.progressD = ProgressDialog.show(activity,
						activity.getResources().getString(R.string.loading_app),
						activity.getResources().getString(R.string.please_wait), true);
				LoadingScreen.progressD.setCancelable(true);
			}
		});
		
		loadAssets();
		
	}

	private void loadAssets() {
		// Opaque JPEGs use RGB565, which has no alpha; the PNG icons below use ARGB4444 so their
		// transparency is kept.
		Assets.background = graphics.newPixmap("bg.jpg", Graphics.PixmapFormat.RGB565);
		Assets.fart = game.getAudio().newSound("fart.ogg");
		Assets.laughOne = game.getAudio().newSound("laugh_one.ogg");
		Assets.playball = game.getAudio().newSound("playball.ogg");
		Assets.balling = game.getAudio().newSound("balling.ogg");
		Assets.nap = game.getAudio().newSound("snooring.ogg");
		Assets.burningUp = game.getAudio().newSound("burning_up.ogg");
		Assets.footOff = game.getAudio().newSound("foot_off.ogg");
		Assets.smoking = game.getAudio().newSound("smoking.ogg");
		// The guitar is loaded as Music rather than a Sound; BabyScreen loops, stops and restarts
		// it.
		Assets.guitar = game.getAudio().newMusic("guitar.ogg");
		Assets.napping = graphics.newPixmap("napping.jpg", Graphics.PixmapFormat.RGB565);
		Assets.listening = graphics.newPixmap("listen.jpg", Graphics.PixmapFormat.RGB565);
		Assets.smoke = graphics.newPixmap("smoke.png", Graphics.PixmapFormat.ARGB4444);
		Assets.bashGuitar = graphics.newPixmap("guitar_bash.png", Graphics.PixmapFormat.ARGB4444);
		Assets.ball = graphics.newPixmap("ball.png", Graphics.PixmapFormat.ARGB4444);
		Assets.next = graphics.newPixmap("next.png", Graphics.PixmapFormat.ARGB4444);
		Assets.playMusic = graphics.newPixmap("play_music.png", Graphics.PixmapFormat.ARGB4444);
		Assets.love = graphics.newPixmap("love.png", Graphics.PixmapFormat.ARGB4444);
		Assets.mic = graphics.newPixmap("mic.png", Graphics.PixmapFormat.ARGB4444);
		Assets.moreApps = graphics.newPixmap("more.png", Graphics.PixmapFormat.ARGB4444);
		Assets.crossPromo = graphics.newPixmap("cross_promo.png", Graphics.PixmapFormat.ARGB4444);
		Assets.twitter = graphics.newPixmap("twitter.png", Graphics.PixmapFormat.ARGB4444);
		Assets.fb = graphics.newPixmap("fb.png", Graphics.PixmapFormat.ARGB4444);
		
		// Dismisses only a dialog that exists and is showing; if the posted Runnable has not yet
		// run, nothing is dismissed here.
		if(progressD!= null && progressD.isShowing()){
			progressD.dismiss();
		}
		
		// Every asset is assigned before the switch, since BabyScreen reads these fields directly.
		game.setScreen(new MainMenuScreen(game));
	}

	@Override
	public void present(float deltaTime) {}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public void dispose() {}

}
