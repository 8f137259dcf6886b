/*
 * Runs the main menu. Each update first closes the loading screen's progress dialog if it is still
 * visible. It then scans the frame's touch events and acts on finger lifts that fall inside fixed
 * rectangles, and present draws the button images at the same positions. One rectangle asks the
 * host to show an interstitial and switches to the baby screen. The other rectangles open external
 * pages through ACTION_VIEW intents posted to the UI thread.
 */
package com.belrevex.talkingskeletondeluxe;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import com.nanaghartey.framework.Game;
import com.nanaghartey.framework.Graphics;
import com.nanaghartey.framework.Input;
import com.nanaghartey.framework.Screen;
import com.nanaghartey.framework.impl.ActivityListener;

import java.util.List;

/**
 * Main menu screen. It dismisses the loading dialog and maps finger lifts (ACTION_UP) to
 * hard-coded rectangles. All bounds are inclusive.
 */
public class MainMenuScreen extends Screen {

	Activity activity;
	ActivityListener activityListener;

	/**
	 * Set once the loading dialog has been seen hidden, so later frames skip the dialog check; it
	 * stays false for as long as LoadingScreen.progressD is null.
	 */
	private boolean canceledDialog;

	public MainMenuScreen(Game game) {
		super(game);
		// The game object must also be an Activity and an ActivityListener, or these casts throw
		// ClassCastException when the screen is constructed.
		activity = (Activity) game;
		activityListener = (ActivityListener) game;

		canceledDialog = false;

	}

	@Override
	public void update(float deltaTime) {

		try {
			// Dismissing takes two frames: the first dismisses a visible dialog and the next sees
			// it hidden and sets the flag. Any exception here is swallowed, so touches are still
			// processed.
			if (!canceledDialog) {
				if (LoadingScreen.progressD != null
						&& LoadingScreen.progressD.isShowing()) {
					LoadingScreen.progressD.dismiss();
				} else if (LoadingScreen.progressD != null
						&& !LoadingScreen.progressD.isShowing()) {
					canceledDialog = true;
				}
			}
		} catch (Exception e) {
		}

		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents(); // get all touch events
		updateRunning(touchEvents, deltaTime);

	}

	private void updateRunning(List<Input.TouchEvent> touchEvents, float deltaTime) {

		// go to the baby screen on video touched
	
				int len = touchEvents.size();
				Input.TouchEvent event = null;
				// Each event is tested against every rectangle separately, so a lift matches any
				// rectangle that contains it; only ACTION_UP counts, so presses and drags do
				// nothing.
				for (int l = 0; l < len; l++) {

					try {
						event = touchEvents.get(l);
					} catch (Exception e) {
					}
					if (event.type == MotionEvent.ACTION_UP && event.x >= 40
							&& event.x <= 300 && event.y >= 70 && event.y <= 200) {
						// The interstitial request comes before the screen switch; the host posts
						// it to the UI thread.
						activityListener.showInterstitial();
						game.setScreen(new BabyScreen(game));
					}
					// The bottom row, y 375 to 480, is split into three buttons at x 0-106,
					// 107-213 and 214-320; a lift at (150, 400) opens the middle button's store
					// listing.
					if (event.type == MotionEvent.ACTION_UP && event.x >= 0
							&& event.x <= 106 && event.y >= 375 && event.y <= 480) {

						// startActivity is posted through runOnUiThread so it runs on the
						// activity's UI thread rather than on the thread calling update.
						activity.runOnUiThread(new Runnable() {
							public void run() {

								activity.startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("http://play.google.com/store/apps/details?id=com.belrevex.talkingpenguin")));

							}
						});

					}
					if (event.type == MotionEvent.ACTION_UP && event.x >= 107
							&& event.x <= 213 && event.y >= 375 && event.y <= 480) {

						activity.runOnUiThread(new Runnable() {
							public void run() {

								activity.startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("http://play.google.com/store/apps/details?id=com.belrevex.perfectpiano")));

							}
						});

					}
					if (event.type == MotionEvent.ACTION_UP && event.x >= 214
							&& event.x <= 320 && event.y >= 375 && event.y <= 480) {

						activity.runOnUiThread(new Runnable() {
							public void run() {

								activity.startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("http://play.google.com/store/apps/details?id=com.belrevex.talkingbabyboy")));

							}
						});

					}
					// This rectangle starts where the twitter image is drawn in present, at (280,
					// 266).
					if (event.type == MotionEvent.ACTION_UP && event.x >= 280
							&& event.x <= 380 && event.y >= 266 && event.y <= 306) {
						activity.runOnUiThread(new Runnable() {
							public void run() {

								activity.startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("http://twitter.com/examplestudio")));
							}
						});

					}
					if (event.type == MotionEvent.ACTION_UP && event.x >= 277
							&& event.x <= 320 && event.y >= 200 && event.y <= 240) {
						activity.runOnUiThread(new Runnable() {
							public void run() {

								activity.startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("http://www.facebook.com/examplestudio")));

							}
						});

					}
				}

	}

	@Override
	public void present(float deltaTime) {
		
		Graphics g = game.getGraphics();
		// The background is drawn first so the buttons paint over it; crossPromo, fb and twitter
		// sit at the top-left corners of their touch rectangles.
		g.drawPixmap(Assets.background, 0f, 0f);
		g.drawPixmap(Assets.next, 83f, 61f);
		g.drawPixmap(Assets.crossPromo, 0f, 375f);
		g.drawPixmap(Assets.fb, 277f, 200f);
		g.drawPixmap(Assets.twitter, 280f, 266f);

	}

	/**
	 * The screen holds no resources of its own, so these lifecycle hooks do nothing.
	 */
	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void dispose() {
		
	}
}
