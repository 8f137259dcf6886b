/*
 * Robolectric tests of PersonalAssistant, driven only through its views, keys and lifecycle. Each
 * test saves a user name in the default shared preferences and launches the activity. It feeds
 * text through the input box or the recognizer callbacks. Then it checks the reply in kofi_output,
 * what the shadow TextToSpeech spoke, the button icons, saved preferences and started activities
 * or broadcasts. An empty saved name stands for a new user. Greetings and some replies depend on
 * the clock or on a random choice, so those checks accept every possible text.
 */
package com.belrevex.talkingskeletondeluxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class AssistantTest {
	private ActivityController<PersonalAssistant> controller;
	private PersonalAssistant assistant;

	@After
	public void close() {
		// Takes the activity through pause, stop and destroy, as on a real exit, so ASR.onDestroy
		// releases the recognizer.
		controller.pause().stop().destroy();
	}

	private SharedPreferences prefs() {
		// The same store the activity reads, so values written here before launch are the ones
		// onCreate sees.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private void launch(String userName) {
		// commit writes synchronously, so the name is stored before setup takes the activity
		// through create, start and resume.
		prefs().edit().putString("prefUserName", userName).commit();
		controller = Robolectric.buildActivity(PersonalAssistant.class).setup();
		assistant = controller.get();
	}

	/**
	 * Types the text, clicks the say button as a user would, and returns the reply that handling
	 * the click left on screen.
	 */
	private String say(String text) {
		((EditText) assistant.findViewById(R.id.input)).setText(text);
		assistant.findViewById(R.id.say).performClick();
		return output();
	}

	private String output() {
		return ((TextView) assistant.findViewById(R.id.kofi_output)).getText().toString();
	}

	private ShadowTextToSpeech tts() {
		// The TextToSpeech created most recently; its shadow records what was spoken and whether
		// it was stopped or shut down.
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
	}

	private int icon(int id) {
		// Compares by the drawable resource the button's image was created from, so checks can use
		// R.drawable ids.
		return shadowOf(((ImageButton) assistant.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String hourGreeting() {
		// Rebuilds the greeting that is picked by hour. Before 12 it is morning, 12 to 16
		// afternoon, 17 to 22 evening and 23 night. At 16:59 the hour is 16, so the word is
		// afternoon.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		return hour < 12 ? "Good morning" : hour < 17 ? "Good afternoon" : hour < 23 ? "Good evening" : "Good night";
	}

	@Test
	public void greetsANewUserByTheHourAndAsksForTheName() {
		launch("");
		String greeting = hourGreeting() + ", my good friend. My name is Tracy. What is yours?";
		assertEquals(greeting, output());
		assertEquals(greeting, tts().getLastSpokenText());
		tts().clearLastSpokenText();
		// Reporting a successful init must speak the greeting again, even though it was already
		// spoken at launch.
		tts().getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals(greeting, tts().getLastSpokenText());
		// The screen must stay on while the assistant is open.
		assertTrue((assistant.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		List<String> ads = new ArrayList<>();
		// Ad loading can be seen only through messages logged under the Ads tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads"))
			ads.add(item.msg);
		assertTrue(ads.contains("banner: loadAd"));
		assertTrue(ads.contains("interstitial ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX: loadAd"));
	}

	@Test
	public void greetingDependsOnTheSavedName() {
		// The saved marker means an earlier session ended without a name, and that case has its
		// own greeting.
		launch("abokyi");
		assertEquals("Hi, last time we spoke, I didn't get your name. As you already know, I'm Tracy, what's yours?",
				output());
		close();
		launch("Ama");
		// Before hour 23, the reply is the hour greeting, the name and one random question.
		// Stripping the greeting and name leaves just the question, and a wrong prefix leaves text
		// that is not in the list, so the check fails. At hour 23 a separate night reply is
		// expected.
		if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 23)
			assertTrue(output(), Arrays.asList("How are you?", "What's up?", "How may I help you?",
					"What would you like to do?", "What's on your mind?")
					.contains(output().replace(hourGreeting() + ", Ama. ", "")));
		else
			assertTrue(output().startsWith("Good night, Ama. I rarely sleep"));
	}

	@Test
	public void firstLaunchSendsTheShortcutBroadcastOnce() {
		launch("");
		close();
		launch("");
		List<Intent> shortcuts = new ArrayList<>();
		// getBroadcastIntents keeps the broadcasts from both launches, so exactly one shortcut
		// intent means the second launch sent none.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if (intent.getAction().equals("com.android.launcher.action.INSTALL_SHORTCUT"))
				shortcuts.add(intent);
		assertEquals(1, shortcuts.size());
		assertEquals("Talking Skeleton Deluxe", shortcuts.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent opens = shortcuts.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(PersonalAssistant.class.getName(), opens.getComponent().getClassName());
		// The broadcast must reach the app's own InstallShortcutReceiver.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(shortcuts.get(0))
				.get(0) instanceof InstallShortcutReceiver);
	}

	@Test
	public void namingAsksForConfirmationThenSavesTheName() {
		launch("");
		String greeting = output();
		// Yes with no name proposed changes nothing, and the greeting stays.
		assertEquals(greeting, say("yes"));
		// A name introduced with my name is gets proposed for confirmation. The typed line is
		// echoed with its first letter capitalised.
		assertEquals("Okay, I'll call you \"Ama\" then. Are you OK with that?", say("my name is Ama"));
		assertEquals("My name is Ama", ((TextView) assistant.findViewById(R.id.user_input)).getText().toString());
		// No drops the proposal and asks again. call me is a second way to propose a name, and yes
		// then saves it under prefUserName.
		assertEquals("Okay! what would you like me to call you?", say("no"));
		assertEquals("Okay, I'll call you \"Hassan\" then. Are you OK with that?", say("call me Hassan"));
		assertEquals("Pleased to meet you, Hassan. What would you like to do?", say("yes"));
		assertEquals("Hassan", prefs().getString("prefUserName", ""));
	}

	@Test
	public void repliesToANamedUserByKeyword() {
		launch("Ama");
		// Questions about origin, name, time and age get fixed replies.
		assertEquals("I don't have a geographical home. I'm free to wander the virtual world as I please",
				say("Where do you come from"));
		assertEquals("My name is Tracy. But you knew that already", say("What is your name"));
		assertEquals("The time is " + DateFormat.format("hh:mm:aa", new Date()), say("What is the time"));
		// Counts the whole years since the creation year, less one while this year's anniversary
		// is still ahead. Calendar.MONTH counts from zero, so 10 here is the month named in the
		// reply.
		int age = Calendar.getInstance().get(Calendar.YEAR) - 2014
				- (Calendar.getInstance().get(Calendar.MONTH) < 10 || Calendar.getInstance().get(Calendar.MONTH) == 10
						&& Calendar.getInstance().get(Calendar.DAY_OF_MONTH) < 5 ? 1 : 0);
		assertEquals("I was created on November 5th, 2014, so I'm " + age + " years old", say("How old are you"));
		// Insults get one of three rebukes, chosen at random.
		assertTrue(Arrays.asList("That kind of language doesn't suit you. You should stop using it.",
				"I can't believe you just said that to me.", "Don't be so nasty.").contains(say("you are stupid")));
		// Input of digits only is taken as a number.
		assertEquals("What do you want to do with this number?", say("12345"));
		// shut up mutes speech and switches the sound button to the mute icon. talk reverses both,
		// and its reply is spoken.
		assertEquals("Okay, I am quiet", say("shut up"));
		assertEquals(R.drawable.mute, icon(R.id.sound));
		tts().clearLastSpokenText();
		assertEquals("Okay, I'm speaking", say("talk"));
		assertEquals("Okay, I'm speaking", tts().getLastSpokenText());
		assertEquals(R.drawable.sound, icon(R.id.sound));
		// Unrecognised input is echoed inside a laugh with its first letter capitalised, so blah
		// blah comes back as Blah blah.
		assertEquals("Hahahaha, Blah blah. Hooo! Hehehe! hahahahahaha", say("blah blah"));
		assertEquals("Hahahaha, I am in class. Hooo! Hehehe! hahahahahaha", say("I am in class"));
	}

	@Test
	public void yesAnswersOnlyAPendingOffer() {
		launch("Ama");
		// With no offer pending, yes gets a plain acknowledgement and opens nothing.
		assertEquals("Okay", say("yes"));
		assertNull(shadowOf(assistant).getNextStartedActivity());
		// This reply ends with an offer. An unrecognised answer leaves the offer open.
		assertTrue(say("I love you").endsWith("Would you like to do that now ?"));
		// an unrecognised reply leaves the offer open
		say("hmm");
		// Accepting opens the app's store page. The offer is then used up, so a second yes opens
		// nothing.
		assertEquals("Thank you, Ama", say("yes"));
		assertEquals("http://play.google.com/store/apps/details?id=com.belrevex.talkingskeletondeluxe",
				shadowOf(assistant).getNextStartedActivity().getDataString());
		say("yes");
		assertNull(shadowOf(assistant).getNextStartedActivity());
		// The creator question makes a different offer, and accepting it opens a profile page.
		assertTrue(say("Who created you").endsWith("Would you like to follow him on twitter?"));
		assertEquals("Alright!", say("yes"));
		assertEquals("https://twitter.com/jordansample_dev", shadowOf(assistant).getNextStartedActivity().getDataString());
		// An offer followed by another recognised question is cancelled, so the later yes opens
		// nothing.
		say("I love you");
		say("where are you from");
		say("yes");
		assertNull(shadowOf(assistant).getNextStartedActivity());
	}

	@Test
	public void keyboardPanelTakesTypedText() {
		launch("Ama");
		View keyboardPanel = assistant.findViewById(R.id.keyboard_panel);
		View menuPanel = assistant.findViewById(R.id.menu_panel);
		// The keyboard panel starts hidden, and opening it hides the menu panel.
		assertEquals(View.GONE, keyboardPanel.getVisibility());
		assistant.findViewById(R.id.keyboard).performClick();
		assertEquals(View.VISIBLE, keyboardPanel.getVisibility());
		assertEquals(View.GONE, menuPanel.getVisibility());
		String greeting = output();
		// Submitting empty text leaves the previous reply in place.
		assertEquals(greeting, say(""));
		EditText input = assistant.findViewById(R.id.input);
		input.setText("hi");
		// Enter submits the typed text and clears the box; any other key only edits the text.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("Hey, what's on your mind?", output());
		assertEquals("", input.getText().toString());
		input.setText("hel");
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_L));
		assertEquals("Hey, what's on your mind?", output());
		// Back first closes the keyboard panel and brings the menu back, without finishing the
		// activity.
		assistant.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, keyboardPanel.getVisibility());
		assertEquals(View.VISIBLE, menuPanel.getVisibility());
		assertFalse(assistant.isFinishing());
	}

	@Test
	public void micListensOnlineAndAnswersTheFirstResult() {
		launch("");
		ConnectivityManager connectivity = (ConnectivityManager) assistant.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so that the connection can be restored for the second half of the test.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// With no active network, the mic is not used. A connection message appears, and the mic
		// button stays idle and enabled.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assistant.findViewById(R.id.speak).performClick();
		assertEquals("I'm having trouble connecting at the moment. Check your connection. You can also tap the keyboard to talk",
				output());
		assertEquals(R.drawable.mic_idle, icon(R.id.speak));
		assertTrue(assistant.findViewById(R.id.speak).isEnabled());

		shadowOf(connectivity).setActiveNetworkInfo(online);
		// Online, a click on the mic asks the recognizer for one free-form result and names this
		// package as the caller.
		assistant.findViewById(R.id.speak).performClick();
		assertEquals(R.drawable.mic_clicked, icon(R.id.speak));
		ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
		Intent listening = recognizer.getLastRecognizerIntent();
		assertEquals("free_form", listening.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));
		assertEquals(1, listening.getIntExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 0));
		assertEquals(assistant.getPackageName(), listening.getStringExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE));
		// When the recognizer is ready for speech, the listening icon and the kofi_mode label
		// appear.
		recognizer.triggerOnReadyForSpeech(new Bundle());
		assertEquals(R.drawable.mic_listen, icon(R.id.speak));
		assertEquals(View.VISIBLE, assistant.findViewById(R.id.kofi_mode).getVisibility());
		Bundle results = new Bundle();
		// Only the first of several results is answered. With no saved name, the reply proposes a
		// name, and the mic returns to idle.
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("test", "toast")));
		recognizer.triggerOnResults(results);
		assertEquals("Okay, I'll call you \"Text\" then. Are you OK with that?", output());
		assertEquals(R.drawable.mic_idle, icon(R.id.speak));
	}

	@Test
	public void recognizerErrorsShowTheirMessages() {
		launch("Ama");
		String network = "I'm having some problems with the network. Check your internet connection and I'll try again";
		String notHeard = "oh dear! I didn't get that";
		String busy[] = { "Sorry but I'm a tad busy. Please tap the cursor for assistance",
				"I have 10 terabytes of data to study. Ask me later",
				"You know I'd love to help out but I've got to cram for an exam" };
		// Each row holds an error code followed by every reply that code may produce. Some codes
		// choose among several replies at random.
		Object[][] errors = { { SpeechRecognizer.ERROR_NETWORK_TIMEOUT, network },
				{ SpeechRecognizer.ERROR_NETWORK, network },
				{ SpeechRecognizer.ERROR_AUDIO, "Whoops!. Your device doesn't support audio recording" },
				{ SpeechRecognizer.ERROR_SERVER, busy[0], busy[1], busy[2], notHeard },
				{ SpeechRecognizer.ERROR_CLIENT, network, notHeard },
				{ SpeechRecognizer.ERROR_SPEECH_TIMEOUT, "Whoops! I couldn't hear you", "Sorry can you speak out loud?",
						"Oh dear, I can't hear you. I have to get closer to you" },
				{ SpeechRecognizer.ERROR_NO_MATCH, "I'm not quite sure about that", "I'll need a little time to learn about that",
						"I'm always learning new things", "I don't know much about that yet", "Oh Dear! I didn't get that" },
				{ SpeechRecognizer.ERROR_RECOGNIZER_BUSY, busy[0], busy[1], busy[2], "oh Dear! I didn't get that" },
				{ 99, network, notHeard } };
		assistant.findViewById(R.id.speak).performClick();
		ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
		for (Object[] error : errors) {
			// The errors arrive one after another on the same recognizer, and each must leave the
			// mic idle.
			recognizer.triggerOnError((Integer) error[0]);
			assertTrue(error[0] + ": " + output(), Arrays.asList(error).subList(1, error.length).contains(output()));
			assertEquals(R.drawable.mic_idle, icon(R.id.speak));
		}
		String last = output();
		// A permissions error changes no text.
		recognizer.triggerOnError(SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS);
		assertEquals(last, output());
	}

	@Test
	public void muteShowsAnInterstitialAndTogglesSpeech() {
		launch("Ama");
		assistant.findViewById(R.id.sound).performClick();
		// Muting shows an interstitial, which appears in the log as a message ending in show.
		assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(item -> item.msg.endsWith(": show")));
		assertEquals(R.drawable.mute, icon(R.id.sound));
		// The choice is saved under prefSpeak, and any speech in progress is stopped.
		assertFalse(prefs().getBoolean("prefSpeak", true));
		assertTrue(tts().isStopped());
		tts().clearLastSpokenText();
		say("hi");
		// While muted, replies are shown but not spoken.
		assertNull(tts().getLastSpokenText());
		assistant.findViewById(R.id.sound).performClick();
		assertEquals(R.drawable.sound, icon(R.id.sound));
		assertTrue(prefs().getBoolean("prefSpeak", false));
		// Unmuting speaks the reply that is currently on screen.
		assertEquals("Hey, what's on your mind?", tts().getLastSpokenText());
	}

	@Test
	public void backWithoutANameSavesTheMarkerAndFinishes() {
		launch("");
		// Volume keys are not consumed, so the system still changes the volume.
		assertFalse(assistant.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// Back with no name saves the marker that the next launch greets, shuts down the speech
		// engine and finishes.
		assistant.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("abokyi", prefs().getString("prefUserName", ""));
		assertTrue(tts().isShutdown());
		assertTrue(assistant.isFinishing());
	}

	@Test
	public void akanModeShowsAkanAndSpeaksNothing() {
		// Set before launch, so the activity starts in Akan mode.
		prefs().edit().putBoolean("prefAkan", true).commit();
		launch("Ama");
		assertEquals("Me retie...", ((TextView) assistant.findViewById(R.id.kofi_mode)).getText().toString());
		// Known input gets an Akan reply and unknown input the same laugh echo, and nothing is
		// spoken.
		assertEquals("hey", say("hi"));
		assertEquals("Hahahaha, Blah blah. Hooo! Hehehe! hahahahahaha", say("blah blah"));
		assertTrue(tts().getSpokenTextList().isEmpty());
	}
}
