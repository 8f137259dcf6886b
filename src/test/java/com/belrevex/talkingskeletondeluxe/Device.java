package com.belrevex.talkingskeletondeluxe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioRecord;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * What the device gives the app under Robolectric: a microphone that hears a tone in real time, a
 * media decoder, the passing of time for the game loop and the UI thread, touches and the screen.
 */
class Device {
	static final int TONE_HZ = 440;

	/** The clips of the app's assets play this long; a picked file as long as its audio. */
	static final int CLIP_MILLIS = 1000;

	static void install() {
		var microphone = new ShadowAudioRecord.AudioRecordSource() {
			AudioRecord recorder;
			long sample, start;

			/** Each recording hears from its start. */
			ShadowAudioRecord.AudioRecordSource of(AudioRecord record) {
				if (record != recorder) {
					recorder = record;
					start = System.nanoTime();
					sample = 0;
				}
				return this;
			}

			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				for (int i = offset; i + 1 < offset + size; i += 2, sample++) {
					short value = (short) (8000 * Math.sin(2 * Math.PI * TONE_HZ * sample / 44100.0));
					data[i] = (byte) value;
					data[i + 1] = (byte) (value >> 8);
				}
				// waits until what it gave has been heard; after the machine stalls, it catches up
				// at once, as a microphone's buffer does
				sleep(Math.max(0, (start + sample * 1000000000L / 44100 - System.nanoTime()) / 1000000));
				return size;
			}
		};
		ShadowAudioRecord.setSourceProvider(microphone::of);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(CLIP_MILLIS, 0));
	}

	/**
	 * Lets the decoder read a file that the user picks: it plays for the length of its audio (Ogg
	 * Vorbis, WAV, AIFF or AU), or not at all when it holds none.
	 */
	static void decode(File file) {
		DataSource picked = DataSource.toDataSource(android.net.Uri.fromFile(file).toString());
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			if (!source.equals(picked))
				return new ShadowMediaPlayer.MediaInfo(CLIP_MILLIS, 0);
			try {
				byte[] data = Files.readAllBytes(file.toPath());
				String text = new String(data, StandardCharsets.ISO_8859_1);
				int header = text.indexOf("\u0001vorbis"), page = text.lastIndexOf("OggS");
				if (text.startsWith("OggS") && header > 0) {
					ByteBuffer le = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
					return new ShadowMediaPlayer.MediaInfo((int) (le.getLong(page + 6) * 1000 / le.getInt(header + 12)), 0);
				}
				AudioFileFormat format = AudioSystem.getAudioFileFormat(file);
				return new ShadowMediaPlayer.MediaInfo(
						(int) (format.getFrameLength() * 1000L / (long) format.getFormat().getFrameRate()), 0);
			} catch (Exception e) {
				return null;
			}
		});
	}

	/**
	 * Lets the game loop and the UI thread run for the given seconds of real time; the UI thread's
	 * clock keeps pace.
	 */
	static void run(double seconds) {
		long start = System.nanoTime(), advanced = 0, elapsed;
		while ((elapsed = (System.nanoTime() - start) / 1000000) < seconds * 1000) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(elapsed - advanced));
			advanced = elapsed;
			sleep(10);
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** A finger down and up at x, y of the game's 320x480 screen. */
	static void tap(Activity game, int x, int y) {
		View view = game.findViewById(android.R.id.content);
		float vx = x * view.getWidth() / 320f, vy = y * view.getHeight() / 480f;
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, vx, vy, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
		run(0.3);
	}

	/** What the screen shows. */
	static Bitmap shot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The colour shown at x, y of the game's 320x480 screen. */
	static int pixel(Activity game, int x, int y) {
		View view = game.findViewById(android.R.id.content);
		Bitmap bitmap = shot(game);
		int[] origin = new int[2];
		view.getLocationInWindow(origin);
		return bitmap.getPixel(origin[0] + x * view.getWidth() / 320, origin[1] + y * view.getHeight() / 480) & 0xffffff;
	}
}
