/*
 * The activity runs the whole game. onCreate builds the 320x480 RGB_565 frame buffer, the
 * graphics, audio and input that wrap it, and the start screen. A render thread loops update and
 * present on the current screen and posts redraws. onDraw scales the buffer to the view under the
 * same lock, so it never shows a half-drawn frame. The same class also handles the screens' calls
 * for a picked audio track, which it plays while setting BabyScreen's static flags, and for
 * recording the microphone into memory and playing it back.
 */
package com.nanaghartey.framework.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.belrevex.talkingskeletondeluxe.BabyScreen;
import com.belrevex.talkingskeletondeluxe.R;
import com.nanaghartey.framework.Audio;
import com.nanaghartey.framework.Game;
import com.nanaghartey.framework.Graphics;
import com.nanaghartey.framework.Input;
import com.nanaghartey.framework.Screen;

import java.io.ByteArrayOutputStream;

/**
 * The activity that is the Game: a full-screen view showing the 320x480 frame buffer, a game loop
 * that updates and presents the current screen off the UI thread, and the track and voice calls
 * that screens make through ActivityListener.
 */
public abstract class AndroidGame extends Activity implements Game, ActivityListener {
	/**
	 * The microphone is recorded while this stays true.
	 */
	public static volatile boolean Recording;

	/**
	 * The frame size shared by the bitmap and by AndroidInput's touch scaling, so the touch and
	 * drawing coordinates agree.
	 */
	private static final int FRAME_WIDTH = 320, FRAME_HEIGHT = 480;
	/**
	 * Request code that onActivityResult matches to recognise the track picker's answer.
	 */
	private static final int PICK_TRACK = 1;
	/**
	 * The recording and the playback use the same rate, mono and 16-bit, so the voice plays back
	 * at its real speed.
	 */
	private static final int SAMPLE_RATE = 44100;

	private RenderView renderView;
	private Bitmap frameBuffer;
	private Graphics graphics;
	private Audio audio;
	private Input input;
	/**
	 * Replaced by setScreen and read by the render thread every frame.
	 */
	private volatile Screen screen;

	private MediaPlayer track;
	/**
	 * Replaced by every rec call, and read by the recording threads and by playRec.
	 */
	private volatile ByteArrayOutputStream voice = new ByteArrayOutputStream();
	private AudioTrack voicePlayer;

	/**
	 * The order of the steps matters: the canvas in AndroidGraphics draws on frameBuffer,
	 * AndroidInput attaches its listener to renderView, and getStartScreen comes last, once
	 * getGraphics, getAudio and getInput have values to return.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		frameBuffer = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.RGB_565);
		renderView = new RenderView(this);
		graphics = new AndroidGraphics(getAssets(), frameBuffer);
		audio = new AndroidAudio(this);
		input = new AndroidInput(renderView, FRAME_WIDTH, FRAME_HEIGHT);
		screen = getStartScreen();
		setContentView(renderView);
	}

	/**
	 * The screen is resumed before the render thread starts, so the first update already sees a
	 * resumed screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		screen.resume();
		renderView.resume();
	}

	/**
	 * The render thread is joined before the screen is paused or disposed, so neither call
	 * overlaps an update or a present. The screen is disposed only when the activity is finishing.
	 */
	@Override
	public void onPause() {
		super.onPause();
		renderView.pause();
		screen.pause();
		if (isFinishing())
			screen.dispose();
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public Graphics getGraphics() {
		return graphics;
	}

	@Override
	public Audio getAudio() {
		return audio;
	}

	/**
	 * The old screen is paused and disposed, and the new one is resumed and given one update with
	 * zero elapsed time before it becomes current.
	 */
	@Override
	public void setScreen(Screen screen) {
		if (screen == null)
			throw new IllegalArgumentException("Screen must not be null");
		this.screen.pause();
		this.screen.dispose();
		screen.resume();
		screen.update(0);
		this.screen = screen;
	}

	/**
	 * Lets the user choose an audio file; onActivityResult plays it.
	 */
	@Override
	public void loadTrack() {
		runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("audio/*");
				startActivityForResult(intent, PICK_TRACK);
			}
		});
	}

	/**
	 * Plays the chosen track, and the skeleton dances until it ends.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other requests, a cancelled picker and a result with no data.
		if (requestCode != PICK_TRACK || resultCode != RESULT_OK || data == null)
			return;
		// The new player is prepared before anything is replaced. If it fails, it is released and
		// a toast is shown, and any earlier track stays as it was.
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(this, data.getData());
			player.prepare();
		} catch (Exception e) {
			player.release();
			Toast.makeText(this, R.string.cannot_play, Toast.LENGTH_SHORT).show();
			return;
		}
		// The previous track is released only once its replacement is ready.
		if (track != null)
			track.release();
		track = player;
		// When the track ends, BabyScreen stops the dance.
		track.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				BabyScreen.TrackPlaying = false;
				BabyScreen.shouldAnimate = false;
			}
		});
		track.start();
		// BabyScreen's static flags are set here on the UI thread and read by that screen.
		BabyScreen.TrackLoaded = true;
		BabyScreen.TrackPlaying = true;
		BabyScreen.TrackState = 1;
		BabyScreen.shouldAnimate = true;
	}

	@Override
	public void pauseTrack() {
		// Does nothing when no track has been loaded or when the track is already paused.
		if (track != null && track.isPlaying())
			track.pause();
	}

	@Override
	public void resumeTrack() {
		// Continues from where pauseTrack left off; does nothing when no track has been loaded.
		if (track != null)
			track.start();
	}

	/**
	 * Records the microphone into memory on a background thread while Recording stays true. Each
	 * call starts a new recording.
	 */
	@Override
	public void rec() {
		// Recording is set before the thread starts, so its loop runs.
		Recording = true;
		// A fresh buffer for each call; the earlier recording is dropped once voice points here.
		final ByteArrayOutputStream recording = new ByteArrayOutputStream();
		voice = recording;
		new Thread(new Runnable() {
			public void run() {
				// The buffer is the smallest size the device accepts for mono 16-bit input at this
				// rate.
				int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
						AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
				AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
						AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
				byte[] buffer = new byte[bufferSize];
				recorder.startRecording();
				// The loop ends when Recording is cleared, or when a newer rec call has replaced
				// voice, so an older thread never keeps writing. A read that returns zero or a
				// negative error code writes nothing.
				while (Recording && voice == recording) {
					int read = recorder.read(buffer, 0, buffer.length);
					if (read > 0)
						recording.write(buffer, 0, read);
				}
				// The recorder is stopped and released on the thread that created it.
				recorder.stop();
				recorder.release();
			}
		}).start();
	}

	/**
	 * Plays back what was recorded.
	 */
	@Override
	public void playRec() {
		// Stops any earlier playback first. The static buffer is sized to the whole recording;
		// 16-bit mono at 44100 Hz takes 88200 bytes per second, so 3 seconds of voice is 264600
		// bytes.
		stopPlaying();
		byte[] data = voice.toByteArray();
		voicePlayer = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, data.length,
				AudioTrack.MODE_STATIC);
		voicePlayer.write(data, 0, data.length);
		voicePlayer.play();
	}

	@Override
	public void stopPlaying() {
		// The null check makes repeated calls harmless.
		if (voicePlayer != null) {
			voicePlayer.stop();
			voicePlayer.release();
			voicePlayer = null;
		}
	}

	/**
	 * Shows the frame buffer scaled to the view, and runs the game loop that fills it.
	 */
	class RenderView extends View implements Runnable {
		/**
		 * Reused on every draw, so onDraw makes no new Rect.
		 */
		private final Rect dstRect = new Rect();
		private Thread renderThread;
		/**
		 * Written by the UI thread and read by the render loop.
		 */
		private volatile boolean running;

		RenderView(Context context) {
			super(context);
		}

		void resume() {
			running = true;
			// A finished Thread cannot be started again, so each resume makes a new one.
			renderThread = new Thread(this);
			renderThread.start();
		}

		void pause() {
			running = false;
			// The join is retried if the calling thread is interrupted, so pause returns only
			// after the loop has really exited.
			while (true) {
				try {
					renderThread.join();
					return;
				} catch (InterruptedException e) {
				}
			}
		}

		@Override
		public void run() {
			long startTime = System.nanoTime();
			while (running) {
				// The time since the last frame, in seconds: a 16 ms sleep plus 1 ms of work gives
				// about 0.017.
				float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
				startTime = System.nanoTime();
				screen.update(deltaTime);
				// onDraw waits for a whole frame, so a half-drawn one never shows
				synchronized (frameBuffer) {
					screen.present(deltaTime);
				}
				// Asks the UI thread for an onDraw from this background thread.
				postInvalidate();
				try {
					// about 60 frames a second
					Thread.sleep(16);
				} catch (InterruptedException e) {
				}
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The whole frame buffer is stretched over the whole view: on a 640x960 view each
			// frame-buffer pixel covers 2x2.
			dstRect.set(0, 0, getWidth(), getHeight());
			synchronized (frameBuffer) {
				canvas.drawBitmap(frameBuffer, null, dstRect, null);
			}
		}
	}
}
