/*
 * A single shared text-to-speech engine. Text given before the engine is ready is held as the
 * greeting and spoken from onInit. If initialisation fails, that text is dropped. Later speech
 * flushes whatever is playing.
 */
package com.ngg.talkingskeletondeluxe.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * The one wrapper around the text-to-speech engine. shutdown() releases the engine, and a later
 * getInstance() makes a new one.
 */
public class TTS implements TextToSpeech.OnInitListener {
	private static TTS instance;

	private final TextToSpeech tts;
	private boolean initialised;
	private String greeting;

	private TTS(Context context) {
		// The application context keeps the engine from holding on to the activity that first
		// asked for it.
		tts = new TextToSpeech(context.getApplicationContext(), this);
	}

	public static synchronized TTS getInstance(Context context) {
		if (instance == null)
			instance = new TTS(context);
		return instance;
	}

	@Override
	public void onInit(int status) {
		// If initialisation fails, initialised stays false, so setGreeting keeps storing text and
		// does not speak.
		initialised = status == TextToSpeech.SUCCESS;
		if (initialised && greeting != null)
			speak(greeting);
		// Cleared in every case, so a held greeting is spoken at most once.
		greeting = null;
	}

	/**
	 * Speaks the text, replacing what is being spoken.
	 */
	public void speak(String text) {
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
	}

	public void stop() {
		tts.stop();
	}

	public void shutdown() {
		tts.shutdown();
		// Clears the shared instance only if it is still this one, so shutting down an old engine
		// never drops a newer one.
		synchronized (TTS.class) {
			if (instance == this)
				instance = null;
		}
	}

	/**
	 * Speaks the text once the engine has initialised.
	 */
	public void setGreeting(String text) {
		if (initialised)
			speak(text);
		else
			greeting = text;
	}
}
