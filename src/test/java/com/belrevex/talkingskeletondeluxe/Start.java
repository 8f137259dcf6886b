/*
 * Runs the app from a script file named by the system property script, one action a line, with the
 * action word first and its argument after it. Activities live on a stack, as the device keeps
 * them: start and in-app intents push, and a finishing back pops and restarts the one below. After
 * each action, 0.1 s passes and report() prints only what is new since its last call, tracked by
 * counters of log lines, toasts and spoken texts.
 */
package com.belrevex.talkingskeletondeluxe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric from a script of user actions, one a line, and prints what the
 * app does: mvn -q test -Dtest=Start -Dscript=FILE (the plain test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/**
	 * The front of the deque is the activity on screen.
	 */
	private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
	private int adLines, toasts, spoken;
	private TextToSpeech speech;
	private String reply = "";

	@Test
	public void run() throws Exception {
		Device.install();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
			// The limit 2 keeps everything after the first space as one argument, so typed or said
			// text keeps its spaces.
			String[] words = line.trim().split(" ", 2);
			String argument = words.length > 1 ? words[1] : "";
			if (words[0].isEmpty() || words[0].startsWith("#"))
				continue;
			System.out.println("> " + line.trim());
			// Stays null until a start, so every other action needs a start before it.
			Activity top = activities.isEmpty() ? null : activities.peek().get();
			switch (words[0]) {
			case "start":
				open(new Intent(RuntimeEnvironment.getApplication(),
						argument.equals("game") ? TalkingBabyBoy.class : PersonalAssistant.class));
				break;
			case "wait":
				// Advances time in 0.1 s steps and reports after each one, so each printed line
				// appears close to when it happened.
				for (double waited = 0; waited < Double.parseDouble(argument); waited += 0.1) {
					Device.run(0.1);
					report();
				}
				break;
			case "tap":
				String[] xy = argument.split(" ");
				Device.tap(top, Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
				break;
			case "type":
				((EditText) top.findViewById(R.id.input)).setText(argument);
				top.findViewById(R.id.say).performClick();
				break;
			case "say":
				top.findViewById(R.id.speak).performClick();
				// Clicking speak creates a recognizer; its shadow is then told it is ready and
				// given the argument as the only recognition result.
				ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
				recognizer.triggerOnReadyForSpeech(new Bundle());
				Bundle results = new Bundle();
				results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(argument)));
				recognizer.triggerOnResults(results);
				break;
			case "pick":
				ShadowActivity.IntentForResult picker = shadowOf(top).getNextStartedActivityForResult();
				File file = new File(argument);
				// Decoding is registered before the result arrives, so the player already knows
				// the file's length.
				Device.decode(file);
				shadowOf(top).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
				break;
			case "back":
				top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				if (top.isFinishing()) {
					System.out.println("closes " + top.getClass().getSimpleName());
					// The finished activity is torn down, and the one below comes back with
					// restart and resume, as on return to it.
					activities.pop().pause().stop().destroy();
					if (!activities.isEmpty())
						activities.peek().restart().resume();
				}
				break;
			case "shot":
				try (FileOutputStream out = new FileOutputStream(argument)) {
					Device.shot(top).compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				break;
			default:
				throw new IllegalArgumentException("unknown action: " + line);
			}
			// Every action, a wait included, ends with a further 0.1 s and a report.
			Device.run(0.1);
			report();
		}
		while (!activities.isEmpty())
			activities.pop().pause().stop().destroy();
	}

	/** Opens an activity of the app, as the device would, in front of the one on screen. */
	private void open(Intent intent) throws ClassNotFoundException {
		if (!activities.isEmpty())
			activities.peek().pause().stop();
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		activities.push(Robolectric.buildActivity(type, intent).setup());
	}

	/** Prints what the app did since the last call. */
	private void report() throws ClassNotFoundException {
		List<ShadowLog.LogItem> ads = ShadowLog.getLogsForTag("Ads");
		for (; adLines < ads.size(); adLines++)
			if (ads.get(adLines).msg.endsWith(": show"))
				System.out.println("shows an interstitial");
		// Prints one line for each toast shown since the last report, each carrying the latest
		// toast's text.
		for (; toasts < ShadowToast.shownToastCount(); toasts++)
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		if (activities.isEmpty())
			return;
		Intent started;
		// Drains every activity started from the top one. An in-app activity is opened and becomes
		// the top, so its own starts are read next; a link prints its data, and anything else,
		// such as the picker, prints its action and type.
		while ((started = shadowOf(activities.peek().get()).getNextStartedActivity()) != null) {
			if (started.getComponent() != null) {
				System.out.println("opens " + started.getComponent().getShortClassName());
				open(started);
			} else if (started.getData() != null)
				System.out.println("opens link " + started.getDataString());
			else
				System.out.println("opens " + started.getAction() + " " + started.getType());
		}
		Activity top = activities.peek().get();
		if (top instanceof PersonalAssistant) {
			String shown = ((TextView) top.findViewById(R.id.kofi_output)).getText().toString();
			if (!shown.equals(reply))
				System.out.println("reply: " + (reply = shown));
			// A new TextToSpeech instance has its own spoken list, so the count restarts from
			// zero.
			if (ShadowTextToSpeech.getLastTextToSpeechInstance() != speech) {
				speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
				spoken = 0;
			}
			List<String> texts = shadowOf(speech).getSpokenTextList();
			for (; spoken < texts.size(); spoken++)
				System.out.println("speaks: " + texts.get(spoken));
		}
	}
}
