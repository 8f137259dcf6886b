/*
 * Base activity for speech input through the platform SpeechRecognizer. createRecognizer builds
 * the recognizer and routes its ready, results and error callbacks to the three abstract methods.
 * It ignores the other callbacks. listen then starts a session with the given language model and
 * result count. The recognizer is destroyed with the activity. Subclasses also supply the click
 * handling.
 */
package com.ngg.talkingskeletondeluxe.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;

import java.util.ArrayList;

/**
 * An activity that listens through the system's speech recognizer and hands what happens to its
 * subclass.
 */
public abstract class ASR extends Activity implements View.OnClickListener {
	private SpeechRecognizer recognizer;

	/**
	 * Must be called before listen, which uses the recognizer it creates. A second call replaces
	 * the recognizer without destroying the old one.
	 */
	public void createRecognizer(Context context) {
		recognizer = SpeechRecognizer.createSpeechRecognizer(context);
		recognizer.setRecognitionListener(new RecognitionListener() {
			@Override
			public void onReadyForSpeech(Bundle params) {
				processAsrReadyForSpeech();
			}

			@Override
			public void onResults(Bundle results) {
				// Passes the recognized texts and their confidence scores. The scores are null
				// when the result bundle carries none.
				processAsrResults(results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION),
						results.getFloatArray(SpeechRecognizer.CONFIDENCE_SCORES));
			}

			@Override
			public void onError(int error) {
				processAsrError(error);
			}

			@Override
			public void onBeginningOfSpeech() {
			}

			@Override
			public void onRmsChanged(float rmsdB) {
			}

			@Override
			public void onBufferReceived(byte[] buffer) {
			}

			@Override
			public void onEndOfSpeech() {
			}

			@Override
			public void onPartialResults(Bundle partialResults) {
			}

			@Override
			public void onEvent(int eventType, Bundle params) {
			}
		});
	}

	/**
	 * The calling package tells the recognizer which app is asking. maxResults bounds how many
	 * alternatives reach processAsrResults.
	 */
	public void listen(String languageModel, int maxResults) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, languageModel);
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, maxResults);
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
		recognizer.startListening(intent);
	}

	public abstract void processAsrReadyForSpeech();

	public abstract void processAsrResults(ArrayList<String> nBestList, float[] nBestConfidences);

	public abstract void processAsrError(int errorCode);

	/**
	 * Destroys only a recognizer that was created, so an activity that never listened closes
	 * cleanly.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (recognizer != null)
			recognizer.destroy();
	}
}
