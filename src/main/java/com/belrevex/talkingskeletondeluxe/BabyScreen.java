/*
 * Runs the main interactive skeleton screen. On each frame, update matches touch-downs against
 * fixed screen rectangles and picks one action flag and its sound, and present draws the chosen
 * sprite beneath a column of button icons on each side. While shouldAnimate is true, a time
 * accumulator steps through numbered JPEG frames for the active action, and a per-action timer
 * ends it by dropping shouldAnimate to false. While it is false, the screen loops through
 * recording via the ActivityListener, playing the recording back with talking frames, and starting
 * again. Track and recording state are shared with the listener and AndroidGame through static
 * fields.
 */
package com.belrevex.talkingskeletondeluxe;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.nanaghartey.framework.Game;
import com.nanaghartey.framework.Graphics;
import com.nanaghartey.framework.Input;
import com.nanaghartey.framework.Pixmap;
import com.nanaghartey.framework.Screen;
import com.nanaghartey.framework.impl.ActivityListener;
import com.nanaghartey.framework.impl.AndroidGame;

import java.util.List;

public class BabyScreen extends Screen {
	
	/**
	 * The same object as game and listener, cast to Activity so activity launches can go through
	 * runOnUiThread.
	 */
	Activity activity;
	
	/**
	 * Seconds per animation frame, shared by the action and talking animations; 0.10 gives ten
	 * frames a second.
	 */
	public static float Tick = .10f;
	/**
	 * Makes the end-of-dance laugh play once per dance; it is set back to true when the dance
	 * ends.
	 */
	private boolean playLaugh;
	/**
	 * Set by pause when it stopped the guitar, so resume restarts the guitar only in that case.
	 */
	private boolean paused;
	
	/**
	 * Starts in the dancing state with the guitar looping, so the first frames show the dance and
	 * run its 16-second timer. The casts require the Game to also implement ActivityListener and
	 * extend Activity.
	 */
	public  BabyScreen(Game game) {
		super(game);
		listener = (ActivityListener)game;
		activity = (Activity)listener;
		
		sprite = Assets.background;
		BabyScreenOn = true;
		animTime = 0;
		farting = false;
		playingBall = false;
		playLaugh = true;
		dancing = true;
		TrackPlaying = false;
		
		shouldAnimate = true;
		startRecording = false;
		recPlaying = false;
		laughing = false;
		playBounceSound = true;
		napping = false;
		paused = false;
		
		// Assets are filled in by LoadingScreen; the null check skips the music if the guitar was
		// not loaded.
		if (Assets.guitar != null){
		Assets.guitar.setVolume(1);
		Assets.guitar.play();
		Assets.guitar.setLooping(true);
		}
		AndroidGame.Recording = false;
		// An animTime of 0 means no start time yet; updateRunning stamps it on the first animating
		// frame.
		animTime = 0;
	}
	
	
	enum GameState {
		Running, Paused;
	}

	
	GameState state = GameState.Running;
	
	public static boolean BabyScreenOn = false;
	/**
	 * Set to 2 each time a touch pauses the listener's track.
	 */
	public static int TrackState;
	public static boolean TrackPlaying;
	public static boolean TrackLoaded;
	
	Graphics graphics;
	boolean firing, touchFeet, smoking, dancing, playingBall, farting, laughing, startRecording,
	recording, recPlaying, playBounceSound, napping;
	
	/**
	 * Switches updateRunning between the action animations (true) and the record/playback cycle
	 * (false).
	 */
	public static boolean shouldAnimate;
	
	int smokingAnimCurrentFrame = 0;
	int touchFeetAnimCurrentFrame = 0;
	int playingAnimCurrentFrame = 0;
	int danceAnimCurrentFrame = 0;
	int fartAnimCurrentFrame = 0;
	int talkAnimCurrentFrame = 0;
	int fireAnimCurrentFrame = 0;
	/**
	 * System.nanoTime at the start of the current recording; 0 means not started.
	 */
	long recTime = 0;
	ActivityListener listener;
	
	/**
	 * nanoTime when the current action's timer started. Any touch-down resets it to 0, so a new
	 * action is timed from that frame.
	 */
	long animTime = 0;
	/**
	 * Seconds of frame time not yet turned into animation steps.
	 */
	float time = 0;

	@Override
	public void update(float deltaTime) {
		graphics = game.getGraphics();
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();

		// Touch events are fetched every frame but handled only while Running; in any other state
		// they are dropped.
		if (state == GameState.Running)
			updateRunning(touchEvents, deltaTime);
	}
	
	/**
	 * The pixmap that present draws full-screen; updateRunning replaces it with each animation
	 * frame or still.
	 */
	Pixmap sprite = Assets.background;
	
	private void updateRunning(List<Input.TouchEvent> touchEvents, float tick) {
		
		int len = touchEvents.size();
		Input.TouchEvent event = null;
		for (int l = 0; l < len; l++) {
			
			// If get throws, event keeps its previous value, which is null on the first pass.
			try{
				event = touchEvents.get(l);
			}catch(Exception e){
			}
			// Every touch-down restarts the action timer, even one that hits no button.
			if (event.type == Input.TouchEvent.TOUCH_DOWN) {
				animTime = 0;
			}
			
			

			// Each rectangle is tested on its own, so one touch can match two of them. The nap
			// strip (x 0-320, y 411-480) overlaps the guitar and more-apps buttons for y 411-424.
			// For a touch at (30, 415) the later guitar check wins, leaving dancing set and
			// napping cleared.
			if (event.type == Input.TouchEvent.TOUCH_DOWN) {
				// Each action button follows one pattern: stop the guitar, play the action's
				// sound, set its flag and clear the others, end recording, and pause a playing
				// track.
				if (event.x >= 108 && event.x <= 221 && event.y >= 103 && event.y <= 202) {
					
					if (Assets.guitar.isPlaying())
						Assets.guitar.stop();

					Assets.burningUp.play(1);
					shouldAnimate = true;
					firing = true;
					touchFeet = false;laughing = false;dancing = false;playingBall = false;
					 farting = false;napping = false;smoking = false;AndroidGame.Recording = false;
					
					if (TrackPlaying){
						TrackPlaying = !TrackPlaying;
						TrackState = 2;
				 		listener.pauseTrack();
					}
				}

				if (event.x >= 100 && event.x <= 230 && event.y >= 205 && event.y <= 275) {

					if (Assets.guitar.isPlaying())
						Assets.guitar.stop();
					
					Assets.fart.play(1);
					shouldAnimate = true;
					firing = false;
					touchFeet = false;laughing = false;dancing = false;playingBall = false;
					 farting = true;napping = false;smoking = false;AndroidGame.Recording = false;
					
					if (TrackPlaying){
						TrackPlaying = !TrackPlaying;
						TrackState = 2;
				 		listener.pauseTrack();
					}
					
				}
				if (event.x >= 75 && event.x <= 238 && event.y >= 291 && event.y <= 410) {

					
					if (Assets.guitar.isPlaying())
						Assets.guitar.stop();
					
					Assets.footOff.play(1);
					shouldAnimate = true;
					firing = false;
					touchFeet = true;laughing = false;dancing = false;playingBall = false;
					 farting = false;napping = false;smoking = false;AndroidGame.Recording = false;
					
					if (TrackPlaying){
						TrackPlaying = !TrackPlaying;
						TrackState = 2;
				 		listener.pauseTrack();
					}
				}
				if (event.x >= 0 && event.x <= 320 && event.y >= 411 && event.y <= 480) {

					if (Assets.guitar.isPlaying())
						Assets.guitar.stop();
					
					Assets.nap.play(1);
					sprite = Assets.napping;
					shouldAnimate = true;
					firing = false;smoking = false;
					touchFeet = false;laughing = false;dancing = false;playingBall = false;
					 farting = false;napping = true;AndroidGame.Recording = false;
					 if (TrackPlaying){
							TrackPlaying = !TrackPlaying;
							TrackState = 2;
					 		listener.pauseTrack();
						}
				}
				if (event.x >= 0 && event.x <= 70 && event.y >= 73 && event.y <= 146) {
					
					if (Assets.guitar.isPlaying())
						Assets.guitar.stop();
					
					Assets.smoking.play(1);
					shouldAnimate = true;
					firing = false;
					touchFeet = false;laughing = false;dancing = false;playingBall = false;
					 farting = false;smoking = true;napping = false;AndroidGame.Recording = false;
					 if (TrackPlaying){
							TrackPlaying = !TrackPlaying;
							TrackState = 2;
					 		listener.pauseTrack();
						}
				}
				
				if (event.x >= 0 && event.x <= 70 && event.y >= 205 && event.y <= 278) {
					
					if (Assets.guitar.isPlaying())
						Assets.guitar.stop();
					
					Assets.balling.play(1);
					shouldAnimate = true;
					firing = false;
					touchFeet = false;laughing = false;dancing = false;playingBall = true;
					 farting = false;smoking = false;napping = false;AndroidGame.Recording = false;
					
					if (TrackPlaying){
						TrackPlaying = !TrackPlaying;
						TrackState = 2;
				 		listener.pauseTrack();
					}
				}
				
				if (event.x >= 0 && event.x <= 70 && event.y >= 351 && event.y <= 424) {
					
					if (Assets.guitar.isPlaying())
						Assets.guitar.stop();
					
					// Restarts the guitar that was just stopped and selects the dance animation.
					Assets.guitar.play();
					shouldAnimate = true;
					firing = false;
					touchFeet = false;laughing = false;dancing = true;playingBall = false;
					 farting = false;smoking = false;napping = false;AndroidGame.Recording = false;
					
					if (TrackPlaying){
						TrackPlaying = !TrackPlaying;
						TrackState = 2;
				 		listener.pauseTrack();
					}
				}
				
				// The play-music button turns animation off and shows the listening still before
				// asking the listener to load a track. Because shouldAnimate is now false, this
				// same frame enters the record/playback branch below.
				if (event.x >= 258 && event.x <= 328 && event.y >= 73 && event.y <= 146) {
					
					if (Assets.guitar.isPlaying())
						Assets.guitar.stop();
					
					shouldAnimate = false;
					sprite = Assets.listening;
					
					listener.loadTrack();

					if (TrackPlaying){
						TrackPlaying = !TrackPlaying;
						TrackState = 2;
				 		listener.pauseTrack();
					}
					
					firing = false;
					touchFeet = false;laughing = false;dancing = false;playingBall = false;
					 farting = false;smoking = false;napping = false;AndroidGame.Recording = false;
				
				}
				// Shows an interstitial through the listener, then opens PersonalAssistant via
				// runOnUiThread.
				if (event.x >= 258 && event.x <= 328 && event.y >= 205 && event.y <= 278) {
					
					listener.showInterstitial();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.startActivity(new Intent(activity,PersonalAssistant.class));
						}
					});
				}
				// Opens a store search with ACTION_VIEW, launched through runOnUiThread.
				if (event.x >= 258 && event.x <= 328 && event.y >= 351 && event.y <= 424) {
					
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
				          activity.startActivity(new Intent(Intent.ACTION_VIEW,
				        	        Uri.parse("http://play.google.com/store/search?q=pub:SampleStudio")));
						}
					});
				}
			}
		}

		// The record/playback cycle is timed from recTime. It records for 13 s, then plays back
		// with talking frames, shows the listening still from 24 s, and at 26 s stops playback and
		// clears startRecording and recTime so that the next frame starts a new recording.
		if (!shouldAnimate) {//talking

			if(!recPlaying)sprite = Assets.listening;

			// startRecording makes rec run once per cycle; recPlaying left over from the previous
			// cycle is cleared here, as the new cycle begins.
			if(!startRecording){
				 startRecording = true;
				 recPlaying = false;
				 
				 if(recTime == 0){
				 recTime = System.nanoTime();
				 }
				 
				 try{
				 listener.rec();
				 }catch (Exception e) {
				}
			}
			// Converts nanoseconds to seconds; for example, 13.5e9 ns gives 13.5.
			float recElapsed = (System.nanoTime() - recTime)/1000000000f;
			
			// record for 13 seconds, then play the recording back
			if(recElapsed>=13 && !recPlaying){
				 recPlaying = true;
				 AndroidGame.Recording = false;
				 try{
				 listener.playRec();
				 }catch (Exception e) {
				}
			}
			
			if(recPlaying){
			time += tick;
			// Carries leftover time between frames. With a tick of 0.25 the loop steps twice and
			// keeps 0.05 for the next frame.
			while (time > Tick) {
				time -= Tick;
				// Pre-increment then wrap gives frames 1 to 19, then 0. Frames below 10 get two
				// padding zeros, so frame 7 loads speak_007.jpg and frame 15 loads speak_015.jpg.
				talkAnimCurrentFrame = ++talkAnimCurrentFrame % 20;
				if (talkAnimCurrentFrame < 10)
					sprite = graphics.newPixmap(
							"speak/speak_00" + talkAnimCurrentFrame + ".jpg",
							Graphics.PixmapFormat.RGB565);
				else
					sprite = graphics.newPixmap(
							"speak/speak_0" + talkAnimCurrentFrame + ".jpg",
							Graphics.PixmapFormat.RGB565);
				}
			}
			
			// From 24 s the listening still replaces the talking frame set earlier in this same
			// update, so the still is what present draws.
			if(recPlaying && recElapsed>=24){
				sprite = Assets.listening;
			}
			
			if(recPlaying && recElapsed>=26){
				startRecording = false;
				recTime = 0;
				 try{
				 listener.stopPlaying();
				 }catch (Exception e) {
					
				}
			}
		}

		if (shouldAnimate) {

			time += tick;
			while (time > Tick) {
				time -= Tick;
				// The flags are checked in this order, so a playing track or dancing outranks
				// every other flag. With only TrackPlaying set, no timeout branch below matches,
				// so the dance keeps looping.
				if (dancing || TrackPlaying) {

					// There are 163 frames: 1 to 9 become action3_00N, 10 to 99 become
					// action3_0NN, and 100 to 162 are used as they are.
					danceAnimCurrentFrame = ++danceAnimCurrentFrame % 163;
					if (danceAnimCurrentFrame < 10)
						sprite = graphics.newPixmap(
								"dancing/action3_00" + danceAnimCurrentFrame + ".jpg",
								Graphics.PixmapFormat.RGB565);
					else if (danceAnimCurrentFrame > 9 && danceAnimCurrentFrame < 100)
						sprite = graphics.newPixmap(
								"dancing/action3_0" + danceAnimCurrentFrame + ".jpg",
								Graphics.PixmapFormat.RGB565);
					else
						sprite = graphics.newPixmap(
								"dancing/action3_" + danceAnimCurrentFrame + ".jpg",
								Graphics.PixmapFormat.RGB565);
				} else if (farting || laughing) {

					fartAnimCurrentFrame = ++fartAnimCurrentFrame % 15;
					if (fartAnimCurrentFrame < 10)
						sprite = graphics.newPixmap(
								"belly/touchbelly_00" + fartAnimCurrentFrame + ".jpg",
								Graphics.PixmapFormat.RGB565);
					else
						sprite = graphics.newPixmap(
								"belly/touchbelly_0" + fartAnimCurrentFrame + ".jpg",
								Graphics.PixmapFormat.RGB565);
				} else if (smoking) {

					// Smoking file names are not padded; frame 5 loads smoking/action5.jpg.
					smokingAnimCurrentFrame = ++smokingAnimCurrentFrame % 55;
					sprite = graphics.newPixmap(
							"smoking/action" + smokingAnimCurrentFrame + ".jpg",
							Graphics.PixmapFormat.RGB565);
				} else if (playingBall) {

					playingAnimCurrentFrame = ++playingAnimCurrentFrame % 94;
					if (playingAnimCurrentFrame < 10)
						sprite = graphics.newPixmap(
								"balling/action2_00" + playingAnimCurrentFrame + ".jpg",
								Graphics.PixmapFormat.RGB565);
					else
						sprite = graphics.newPixmap(
								"balling/action2_0" + playingAnimCurrentFrame + ".jpg",
								Graphics.PixmapFormat.RGB565);
				} else if (touchFeet) {

					touchFeetAnimCurrentFrame = ++touchFeetAnimCurrentFrame % 28;
					if (touchFeetAnimCurrentFrame < 10)
						sprite = graphics.newPixmap(
								"feet/touchfeet2_00" + touchFeetAnimCurrentFrame + ".jpg",
								Graphics.PixmapFormat.RGB565);
					else
						sprite = graphics.newPixmap(
								"feet/touchfeet2_0" + touchFeetAnimCurrentFrame + ".jpg",
								Graphics.PixmapFormat.RGB565);
				} else if (firing) {

					fireAnimCurrentFrame = ++fireAnimCurrentFrame % 57;
					if (fireAnimCurrentFrame < 10)
						sprite = graphics.newPixmap(
								"fire/turnleft_00" + fireAnimCurrentFrame + ".jpg",
								Graphics.PixmapFormat.RGB565);
					else
						sprite = graphics.newPixmap(
								"fire/turnleft_0" + fireAnimCurrentFrame + ".jpg",
								Graphics.PixmapFormat.RGB565);
				}
			}
			// The first animating frame after a touch or reset stamps the start time that the
			// durations below are measured from.
			if (animTime == 0) {
				animTime = System.nanoTime();
			}

			float timeElapsed = (System.nanoTime() - animTime) / 1000000000f;

			// Durations are in seconds per action; laughing shares the farting time.
			float timeDancing = 17.0f;
			float timeFarting = 3.0f;
			float timeSmoking = 6.0f;
			float timeFeet = 4.0f;
			float timeFired = 5.0f;
			float timeBalled = 11.0f;
			float timeNapped = 7.0f;

			if (smoking) {

				if (timeElapsed > timeSmoking) {
					sprite = Assets.background;
					shouldAnimate = false;
					smoking = false;
				}
			}else if (dancing) {
				// Both dancing checks use 16 s (timeDancing-1). On the frame that crosses it, the
				// first check plays the laugh once and the second ends the dance and re-arms
				// playLaugh.
				if (timeElapsed > timeDancing-1 && playLaugh) {
					
					if (Assets.guitar.isPlaying())
						Assets.guitar.stop();
					
					playLaugh = false;
					Assets.laughOne.play(1);
				}
				if (timeElapsed > timeDancing-1) {
					
					if (Assets.guitar.isPlaying())
						Assets.guitar.stop();
					
					sprite = Assets.background;
					shouldAnimate = false;
					dancing = false;
					playLaugh = true;
				}
				
			} else if (laughing) {
				if (timeElapsed > timeFarting) {
					sprite = Assets.background;
					shouldAnimate = false;
					laughing = false;
				}
			} else if (farting) {
				if (timeElapsed > timeFarting) {
					sprite = Assets.background;
					shouldAnimate = false;
					farting = false;
				}
			} else if (napping) {
				if (timeElapsed > timeNapped) {
					sprite = Assets.background;
					shouldAnimate = false;
					napping = false;
				}
			} else if (touchFeet) {
				if (timeElapsed > timeFeet) {
					sprite = Assets.background;
					shouldAnimate = false;
					touchFeet = false;
				}
			} else if (firing) {
				if (timeElapsed > timeFired) {
					sprite = Assets.background;
					shouldAnimate = false;
					firing = false;
				}

			} else if (playingBall) {
				// The bounce sound plays once at 7 s into the 11-second ball action;
				// playBounceSound is re-armed when the action ends.
				if (timeElapsed > 7 && playBounceSound) {
					playBounceSound = false;
					Assets.playball.play(1);
				}
				if (timeElapsed > timeBalled) {
					sprite = Assets.background;
					shouldAnimate = false;
					playingBall = false;
					playBounceSound = true;
				}
			}

		}
	}

	
	
	@Override
	public void present(float deltaTime) {
		graphics = game.getGraphics();
		
		// The sprite is drawn first, so the six button icons sit on top of it over the left and
		// right touch rectangles used in updateRunning.
		graphics.drawPixmap(sprite, 0f, 0f);
 		graphics.drawPixmap(Assets.smoke, -3f, 76f);
 		graphics.drawPixmap(Assets.ball, -3f, 205f);
 		graphics.drawPixmap(Assets.bashGuitar, -3f, 351f);
 		graphics.drawPixmap(Assets.playMusic, 258f, 76f);
 		graphics.drawPixmap(Assets.mic, 265f, 206f);
 		graphics.drawPixmap(Assets.moreApps, 258f, 351f);

	}

	@Override
	public void pause() {
		Assets.nap.play(0);
		if (TrackPlaying){
	 		listener.pauseTrack();
		}
		
		AndroidGame.Recording = false;
		// Stops the guitar only while dancing and not already paused, so resume can restart it
		// exactly once.
		if (!paused && dancing){
			Assets.guitar.stop();
			paused = !paused;
		}
	}

	@Override
	public void resume() {
		if (TrackPlaying){
	 		listener.resumeTrack();
		}
		
		if (paused && dancing){
			Assets.guitar.play();
			paused = !paused;
		}
	}

	@Override
	public void dispose() {
	}

}
