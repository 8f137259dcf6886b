/*
 * Runs a chat-style assistant screen. Input arrives as typed text (the Enter key or the say
 * button) or as the top speech-recognition result, is stored in the input field, and processInput
 * matches a lowercase, space-free copy against keyword lists to fill a paired Akan and English
 * reply. displayAndReadOutput shows the reply for the language chosen in preferences and speaks
 * only the English one, and only when speech is on. Until a user name is saved, processInput
 * instead runs a two-step name capture and confirmation guarded by canConfirmUserName.
 */
package com.belrevex.talkingskeletondeluxe;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.ngg.talkingskeletondeluxe.utils.ASR;
import com.ngg.talkingskeletondeluxe.utils.TTS;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Activity built on the recognizer base class, whose callbacks processAsrReadyForSpeech,
 * processAsrResults and processAsrError are overridden here; it also receives ad events through
 * AdListener, whose handlers at the end are all empty.
 */
public class PersonalAssistant extends ASR implements
		AdListener {
	/**
	 * The Akan and English reply slots that every branch fills as a pair before calling
	 * displayAndReadOutput. They are static, so they keep their values across instances. setMute
	 * and the speak-again branch replay outputEnglish from here, and if both are empty
	 * displayAndReadOutput does nothing.
	 */
	public static String outputAkan = "";
	public static String outputEnglish = "";
	/**
	 * Default language model for recognition
	 */
	private static final String DEFAULT_LANG_MODEL = RecognizerIntent.LANGUAGE_MODEL_FREE_FORM;
	/**
	 * Shows the current turn's input, capitalized, and becomes visible on the first displayInput
	 * call.
	 */
	TextView userInput;
	/**
	 * Shows the reply text chosen by displayAndReadOutput. processInput and restoreViews clear its
	 * compound drawables at the start of each turn.
	 */
	private TextView kofiOutput;
	/**
	 * The listening label. readAndSetPrefs sets its text by language,
	 * changeButtonAppearanceToListen shows it, and changeButtonAppearanceToDefault hides it again.
	 */
	TextView kofiMode;
	ImageView kofiIv;
	private LinearLayout keyboardPanel;
	private LinearLayout menuPanel;
	private EditText editText;
	ImageButton mute;
	ImageButton speak;
	private ImageButton keyboard;
	private Button sayButton;
	/**
	 * Raw text of the current turn. The Enter key listener, the say button and processAsrResults
	 * assign it just before calling processInput, which reads it and never clears it.
	 */
	private String input = "";
	/**
	 * The reply text last put on screen, which is either outputAkan or outputEnglish depending on
	 * inAkan. onCreate passes it to setGreeting after the greeting has been built.
	 */
	String output = "";
	/**
	 * True when the prefAkan preference selects Akan. displayAndReadOutput then shows the Akan
	 * text and speaks nothing.
	 */
	private boolean inAkan;
	/**
	 * Mirrors the prefSpeak preference. setMute toggles and persists it, while the shut-up and
	 * speak branches of processInput change it only in memory.
	 */
	private boolean canSpeak;
	/**
	 * Set true in onPause and cleared in onResume.
	 */
	private boolean paused;
	/**
	 * The saved user name. An empty string means no name has been given yet, and "abokyi" is what
	 * onKeyDown stores when the user leaves without giving one. Both values send processInput to
	 * the name-capture branch and give greet and the offline message their first-contact wording.
	 */
	private String userName;
	SharedPreferences sharedPrefs;
	private TTS myTts;
	/**
	 * True while a name is being waited for, and false while the candidate in tempUserName is
	 * waiting for a yes. It starts true in onCreate.
	 */
	private boolean canConfirmUserName;
	/**
	 * Candidate name kept between the prompt turn and the confirmation turn. It is written to
	 * userName and preferences only after a yes.
	 */
	private String tempUserName = "";
	/**
	 * Pending offer set by the affection branch. The next matching yes opens the app's store
	 * listing, and most other keyword branches clear it through setFlagsToFalse.
	 */
	private boolean canRateApp;
	/**
	 * Pending offer set by the creator branch. The next matching yes opens a social profile page,
	 * as long as no rating offer is also pending.
	 */
	private boolean canFollowMe;
	/**
	 * Hour of day 0 to 23, sampled only in greet. The greeting branch in processInput reuses it,
	 * so it reflects the time the screen was created, not the time of the later message.
	 */
	int hour;
	String hourEnglish = "";
	private InterstitialAd interstitial;
	/**
	 * The three SMS fields are static and are reset to empty strings in onCreate.
	 */
	public static String SmsContactNumber;
	public static String SmsContent;
	public static String SmsContactName;
	/**
	 * Regex applied with matches(), so the whole space-free input must be digits. For example, "12
	 * 34" becomes "1234" and matches, while "12a" does not.
	 */
	String digitsOnly = "[0-9]+";
	String alphanumeric = "^[a-zA-Z0-9]*$";

	/**
	 * The order matters here. The layout must be set before any findViewById, the views must exist
	 * before changeButtonAppearanceToDefault and readAndSetPrefs touch them, and myTts must be
	 * created before readAndSetPrefs, because it calls greet, which may speak.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		/**
		 * Display Ad
		 */
		AdView adView = findViewById(R.id.ad);
		AdRequest adRequest = new AdRequest();

		adView.loadAd(adRequest);
		// The interstitial is requested now so that it has had time to load by the time the mute
		// button calls show() on it.
		interstitial = new InterstitialAd(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		interstitial.loadAd(new AdRequest());
		interstitial.setAdListener(this);
		/**
		 * Make hardware app's audio button, modify system volume
		 */
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Each launch starts by waiting for a name, with no pending rating or follow offer and
		// with the SMS fields empty.
		canConfirmUserName = true;
		canRateApp = false;
		canFollowMe = false;
		SmsContactNumber = "";
		SmsContent = "";
		SmsContactName = "";
		/**
		 * Voice Views
		 */
		userInput = findViewById(R.id.user_input);
		kofiOutput = findViewById(R.id.kofi_output);
		kofiMode = findViewById(R.id.kofi_mode);
		kofiIv = findViewById(R.id.kofi);
		/**
		 * Keyboard Views
		 */
		editText = findViewById(R.id.input);
		// Fires only on the key-down of Enter, so the key-up does not process the text a second
		// time. Empty text is ignored. Returning false leaves the event to any other handler.
		editText.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_ENTER)
						&& (event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode != KeyEvent.KEYCODE_BACK)) {

					String text = editText.getText().toString();
					if (!text.equals("")) {
						// Hides the soft keyboard and clears the field before processing, so the
						// next message starts empty. This is the same sequence the say button runs
						// in onClick.
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(editText.getWindowToken(),
								0);
						editText.setText("");
						input = text;
						processInput();
					}
				}

				return false;
			}

		});
		// The keyboard panel and menu panel take turns being visible. The keyboard button swaps
		// them in onClick, and the back key swaps them back in onKeyDown.
		keyboardPanel = findViewById(R.id.keyboard_panel);
		menuPanel = findViewById(R.id.menu_panel);
		keyboard = findViewById(R.id.keyboard);
		sayButton = findViewById(R.id.say);
		/**
		 * Other Views
		 */
		speak = findViewById(R.id.speak);
		mute = findViewById(R.id.sound);
		// make buttons default
		changeButtonAppearanceToDefault();
		/**
		 * Initialize recognizer and TTS
		 */
		// initialize recognizer
		createRecognizer(this.getApplicationContext());
		myTts = TTS.getInstance(PersonalAssistant.this);
		/**
		 * Create views listeners
		 */
		kofiIv.setOnClickListener(this);
		speak.setOnClickListener(this);
		mute.setOnClickListener(this);
		keyboard.setOnClickListener(this);
		sayButton.setOnClickListener(this);
		// Cleared here, then set again by onPause and cleared by onResume.
		paused = false;
		/**
		 * Read app's shared preferences
		 */
		readAndSetPrefs();
		// By this point greet has already run inside readAndSetPrefs, so output holds the English
		// greeting that was just built. It is handed over only in English mode with speech on.
		if (!inAkan && canSpeak) {
			/**
			 * Say Greeting
			 */
			myTts.setGreeting(output);
		}
	}

	/**
	 * Builds the opening line from userName and the current hour, then shows and reads it. Hours 0
	 * to 11 give the morning text, 12 to 16 the afternoon text, 17 to 22 the evening text, and 23
	 * the night text. For example, at hour 16 hourEnglish is "Good afternoon", and at hour 17 it
	 * is "Good evening".
	 */
	private void greet() {
		/**
		 * Say Greeting to user
		 */
		hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// A user who left earlier without naming themselves gets a fixed re-ask in both languages,
		// and the hour is not used.
		if (userName.equals("abokyi")) {
			outputAkan = "Abokyi, da a y?? kasa no, woanka wo din ankyer?? me. Y?? fr?? wo s??n? S?? wo nim s?? y?? fr?? me Kofi";
			outputEnglish = "Hi, last time we spoke, I didn't get your name. As you already know, I'm Tracy, what's yours?";
			displayAndReadOutput();
		} else {
			/* Get Akan greeting */
			if (hour < 12) {
				if (userName.equals("")) {
					outputAkan = "Me y??nko pa, ?? te s??n? Y?? fr?? me Tracy. Y?? fr?? wo s??n?";
				} else {
					outputAkan = "Me ma wo akye. ?? te s??n?";
				}
				hourEnglish = "Good morning";
			} else if (hour < 17) {
				if (userName.equals("")) {
					outputAkan = "Me y??nko pa, ?? te s??n? Y?? fr?? me Kofi. Y?? fr?? wo s??n?";
				} else {
					outputAkan = "Me ma wo aha. ?? te s??n?";
				}

				hourEnglish = "Good afternoon";
			} else if (hour < 23) {
				if (userName.equals("")) {
					outputAkan = "Me y??nko pa, ?? te s??n? Y?? fr?? me Kofi. Y?? fr?? wo s??n?";
				} else {
					outputAkan = "Me ma wo adwo. ?? te s??n?";
				}

				hourEnglish = "Good evening";
			} else if (hour >= 23) {
				if (userName.equals("")) {
					outputAkan = "Me y??nko pa, ?? te s??n? Y?? fr?? me Kofi. Y?? fr?? wo s??n?";
				}
				else {
					outputAkan = "Wo k?? da anaa? Da yie, me di?? me nda";
				}

				hourEnglish = "Good night";
			}
			// Get English greeting
			if (userName.equals("")) {
				outputEnglish = hourEnglish
						+ ", my good friend. My name is Tracy. What is yours?";
			} else if (hour >= 23) {
				outputEnglish = hourEnglish
						+ ", "
						+ userName
						+ ". I rarely sleep . I consider myself an insomniac so feel free to talk to me anytime";
			} else {
				String endPhrase = "How are you?";
				// nextInt(5) returns 0 to 4, and each value has a case. For example, 3 at hour 9
				// yields "Good morning, " + userName + ". What would you like to do?".
				switch (new Random().nextInt(5)) {
				case 0:
					endPhrase = "How are you?";
					break;
				case 1:
					endPhrase = "What's up?";
					break;
				case 2:
					endPhrase = "How may I help you?";
					break;
				case 3:
					endPhrase = "What would you like to do?";
					break;
				case 4:
					endPhrase = "What's on your mind?";
				}
				outputEnglish = hourEnglish + ", " + userName + ". "
						+ endPhrase;
			}
			// display and read out greeting
			displayAndReadOutput();
		}
	}

	/**
	 * Reads the default shared preferences and applies them. Missing keys fall back to: install a
	 * shortcut, keep the screen on, English, speech on, and no name. It must run after mute and
	 * kofiMode are looked up because it sets their image and text. It ends by greeting, which
	 * needs userName, inAkan and canSpeak already read.
	 */
	private void readAndSetPrefs() {
		/* Get shared preferences */
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// On a first run the key is missing, so the default true installs the shortcut.
		// createShortCut then stores false, and later launches skip this step.
		if (sharedPrefs.getBoolean("prefInstallShortcut", true)) {
			/* Install shortcut */
			createShortCut();
		}
		if (sharedPrefs.getBoolean("prefKeepScreenOn", true)) {
			/*Set the flag to keep the screen on*/
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		/* Get the selected language */
		inAkan = sharedPrefs.getBoolean("prefAkan", false);
		/* Can the app speak? */
		canSpeak = sharedPrefs.getBoolean("prefSpeak", true);
		/* Get the user's name */
		userName = sharedPrefs.getString("prefUserName", "");
		// set mute button icon
		if (canSpeak) {
			mute.setImageResource(R.drawable.sound);
		} else {
			mute.setImageResource(R.drawable.mute);
		}
		// set listening label, then greet
		if (inAkan) {
			kofiMode.setText("Me retie...");
		} else {
			kofiMode.setText("I'm listening...");
		}
		greet();
	}

	/**
	 * Only clears the paused flag that onPause set.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (paused)
			paused = false;
	}

	/**
	 * Stops any reply being read when the screen leaves the foreground.
	 */
	@Override
	public void onPause() {
		super.onPause();
		paused = true;
		myTts.stop();
	}

	/**
	 * Broadcasts the launcher's install-shortcut action with the app's name, its launcher icon and
	 * an intent that reopens this activity. The "duplicate" extra set to false asks the launcher
	 * not to add a second copy.
	 */
	public void createShortCut() {
		Intent shortcutintent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		shortcutintent.putExtra("duplicate", false);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getString(R.string.app_name));
		Parcelable icon = Intent.ShortcutIconResource.fromContext(
				getApplicationContext(),
				R.drawable.ic_launcher);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(
				getApplicationContext(), PersonalAssistant.class));
		sendBroadcast(shortcutintent);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor edit = prefs.edit();
		// Storing false here is what limits the shortcut to one install.
		edit.putBoolean("prefInstallShortcut", false);
		// commit() writes synchronously, so the flag is on disk before the next readAndSetPrefs
		// runs.
		edit.commit();
	}

	/**
	 * Dispatches by view id. The keyboard case opens the typing panel, the speak case listens or
	 * reports being offline, the sound case shows the interstitial and toggles speech, and the say
	 * case submits the typed text.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.keyboard:
			menuPanel.setVisibility(View.GONE);
			keyboardPanel.setVisibility(View.VISIBLE);
			break;
		// The microphone is disabled in its clicked look before anything else, so a second tap
		// cannot start a second session. Offline, the button is reset right after the message.
		// Online, the reset comes later from processAsrResults or processAsrError.
		case R.id.speak:
			/* Listen */
			changeButtonAppearanceToClicked();
			// Check network connectivity first
			if (!deviceConnectedToInternet()) {// No internet
				// The offline wording depends on whether a real name has been saved. The empty and
				// "abokyi" cases get the version that points to the keyboard.
				if (userName.equals("") || userName.equals("abokyi")) {
					outputAkan = "Twa n??tew??ke no tum ma me, anaa s?? mia keeb????do";
					outputEnglish = "I'm having trouble connecting at the moment. Check your connection. You can also tap the keyboard to talk";
				} else {
					outputAkan = "Me y??nko pa, me ntumi nya n??tew??ke no. Twa tum ma me";
					outputEnglish = "I'm having some problems with the network. Check your internet connection and I'll try again";
				}
				// display and read out result
				displayAndReadOutput();
				changeButtonAppearanceToDefault();
			} else {// device is connected to internet
					// stop reading
				myTts.stop();
				// start listening
				try {
					// Starts recognition with the free-form model. Any exception is only printed.
					listen(DEFAULT_LANG_MODEL, 1);
				} catch (Exception e) {// Error
					e.printStackTrace();
				}
			}
			break;
		case R.id.sound:// The mute button is clicked
			// The interstitial is shown each time the mute button is pressed, before speech is
			// toggled.
			if (interstitial != null) {
				interstitial.show();
			}
			/* Stop reading or read last output */
			setMute();
			break;
		// The same steps as the Enter-key listener: ignore empty text, hide the keyboard, clear
		// the field, then process.
		case R.id.say:
			String text = editText.getText().toString();
			if (!text.equals("")) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				editText.setText("");
				input = text;
				processInput();
			}
			break;

		}

	}

	/**
	 * Final step for every reply. If both slots are empty it returns without touching the screen.
	 * For example, the permission error in processAsrError leaves both empty. Otherwise it makes
	 * the output visible, picks the text by inAkan, and speaks only the English text when canSpeak
	 * is set.
	 */
	private void displayAndReadOutput() {
		if (outputAkan.equals("") && outputEnglish.equals(""))
			return;
		kofiOutput.setVisibility(View.VISIBLE);
		if (inAkan) {
			output = outputAkan;
		} else {
			if (canSpeak)
				myTts.speak(outputEnglish);// read the output
			output = outputEnglish;
		}
		kofiOutput.setText(output);
	}

	/**
	 * Echoes the current turn with its first character upper-cased. For example, "what time is it"
	 * is shown as "What time is it".
	 */
	private void displayInput() {
		userInput.setVisibility(View.VISIBLE);
		userInput.setText(Capitalize(input));
	}

	/**
	 * Toggles speech and persists it under prefSpeak, which readAndSetPrefs reads on the next
	 * launch. Turning speech back on re-reads the last English reply held in outputEnglish, and
	 * turning it off stops any reading in progress.
	 */
	private void setMute() {
		canSpeak = !canSpeak;
		if (canSpeak) {
			mute.setImageResource(R.drawable.sound);
			myTts.speak(outputEnglish);
		} else {
			mute.setImageResource(R.drawable.mute);
			myTts.stop();
		}
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("prefSpeak", canSpeak);
		edit.commit();
	}

	/**
	 * Recognition has ended, so the microphone is reset first. A null list leaves everything as it
	 * was. Only the first entry is used, and the confidences are ignored.
	 */
	@Override
	public void processAsrResults(ArrayList<String> nBestList,
			float[] nBestConfidences) {
		changeButtonAppearanceToDefault();
		if (nBestList != null) {
			/* Let input be the most qualified one */
			input = nBestList.get(0);
			// Every "test" becomes "text". For example, "send a test" becomes "send a text", and
			// "contest" becomes "context".
			if (input.contains("test")) {
				input = input.replace("test", "text");
			}

			processInput();
		}
	}

	/**
	 * Routes one turn of input. It stops speech, restores the avatar, and does nothing more for
	 * empty input. A user with a real saved name goes through the keyword chain, and anyone else
	 * goes through the abuse check and then name capture. Each path ends by filling outputAkan and
	 * outputEnglish for displayAndReadOutput. The bare-confirmation early return while a name is
	 * awaited is the one exception.
	 */
	private void processInput() {
		myTts.stop();
		kofiOutput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		kofiIv.setVisibility(View.VISIBLE);
		if (!input.equals("")) {
			displayInput();
			// The matching key is the input with every whitespace run removed and then
			// lower-cased. For example, "  What is your   Name?" becomes "whatisyourname?", which
			// contains "whatisyourname". Keywords are therefore written without spaces.
			String notInAkan = input.trim().replaceAll("\\s+", "")
					.toLowerCase(Locale.getDefault());
			// A real saved name selects the conversational keyword chain. An empty name or
			// "abokyi" falls to the else branch, which collects a name instead.
			if (!userName.equals("") && !userName.equals("abokyi")) {
				// Reject abusive language
				if (notInAkan.equals("fuckyou")
						|| notInAkan.contains("fuck")
						|| notInAkan.contains("f**k")
						|| notInAkan.contains("f***")
						|| notInAkan.contains("shit")
						|| input.toLowerCase(Locale.getDefault()).matches(".*\\bass\\b.*")
						|| notInAkan.contains("nigger")
						|| notInAkan.contains("abodam")
						|| notInAkan.contains("kwasia")
						|| notInAkan.contains("fool")
						|| notInAkan.contains("rape")
						|| notInAkan.contains("whack off")
						|| notInAkan.contains("masturbate")
						|| notInAkan.contains("abowa")
						|| notInAkan.contains("stupid")
						|| notInAkan.contains("djimi")
						|| notInAkan.contains("pissof")
						|| notInAkan.contains("youmonkey")
						|| notInAkan.contains("youamonkey")
						|| notInAkan.contains("youareamonkey")) {
					// Abuse clears any pending offer, shows one of three random rebukes, and
					// returns at once, so no later branch runs.
					setFlagsToFalse();
					switch (new Random().nextInt(3)) {
					case 0:
						outputAkan = "Kasa weyi ??nfata wo. ??nfata s?? wo gyae ka";
						outputEnglish = "That kind of language doesn't suit you. You should stop using it.";
						break;
					case 1:
						outputAkan = "??y?? me ahombo s?? wo ka ns??m fo weyi akyer?? me";
						outputEnglish = "I can't believe you just said that to me.";
						break;
					case 2:
						outputAkan = "Gyae kasafua weyi ka";
						outputEnglish = "Don't be so nasty.";
						break;
					}
					displayAndReadOutput();
					return;
				}
				// The else-if chain stops at the first branch whose keywords appear anywhere in
				// the key, so the order decides overlaps. For example, "hey what's the time
				// please" becomes "heywhat'sthetimeplease". It misses the location, name and
				// identity lists and is caught by "what'sthetime" in the time branch.
				if (notInAkan.contains("doyoucomefrom")
						|| notInAkan.contains("wherefromyou")
						|| notInAkan.contains("whereareyou")
						|| notInAkan.contains("whatareyou")
						|| notInAkan.contains("whatryou")
						|| notInAkan.contains("whereyoufrom")
						|| notInAkan.contains("wherewereyouborn")
						|| notInAkan.contains("wherewereyoucreated")
						|| notInAkan.contains("whereyouhiding")
						|| notInAkan.contains("yourcountry")
						|| notInAkan.contains("yournationality")
						|| notInAkan.contains("yourstate")
						|| notInAkan.contains("didyoucomefrom")) {
					// Almost every matched branch calls setFlagsToFalse, so a pending rating or
					// follow offer expires as soon as the user says something else.
					setFlagsToFalse();
					outputAkan = "pampanaaa";
					outputEnglish = "I don't have a geographical home. I'm free to wander the virtual world as I please";
				} else if (notInAkan.contains("whatisyourname")
						|| notInAkan.contains("yourname")
						|| notInAkan.contains("whoareyou")
						|| notInAkan.contains("yourrealname")
						|| notInAkan.contains("yourlastname")
						|| notInAkan.contains("yourfirstname")
						|| notInAkan.contains("yourfullname")
						|| notInAkan.contains("yoursurname")
						|| notInAkan.contains("whoisthis")
						|| notInAkan.contains("christianname")
						|| notInAkan.contains("urname")) {
					setFlagsToFalse();
					outputAkan = "pampanaaa";
					outputEnglish = "My name is Tracy. But you knew that already";
				} else if (notInAkan.contains("whoami")
						|| notInAkan.contains("what'smyname")
						|| notInAkan.contains("whatismyname")
						|| notInAkan.contains("myrealname")
						|| notInAkan.contains("mylastname")
						|| notInAkan.contains("myfirstname")
						|| notInAkan.contains("myfullname")
						|| notInAkan.contains("where'smyname")
						|| notInAkan.contains("whereismyname")
						|| notInAkan.contains("parentname")
						|| notInAkan.contains("parentsname")
						|| notInAkan.contains("christianname")
						|| notInAkan.contains("familyname")
						|| notInAkan.contains("mysurname")) {
					setFlagsToFalse();
					outputAkan = "pampanaaa";
					outputEnglish = "You are, " + userName
							+ ". But you can go to settings and change your name anytime";
				} else if (notInAkan.equals("time")
						|| notInAkan.contains("what'sthetime")
						|| notInAkan.contains("whatisthetime")
						|| notInAkan.contains("methetime")
						|| notInAkan.contains("timeisnow")
						|| notInAkan.contains("whenisthetime")
						|| notInAkan.contains("woaboah")
						|| notInAkan.contains("abosen")
						|| notInAkan.contains("mbr3")
						|| notInAkan.contains("abos3n")) {
					// Formats the current clock as 12-hour hours and minutes with the AM/PM
					// marker, separated by colons, and puts the same time into both languages.
					setFlagsToFalse();
					CharSequence formattedTime = DateFormat.format(
							"hh:mm:aa", new Date());
					outputAkan = "Ab?? " + formattedTime;
					outputEnglish = "The time is " + formattedTime;
				} else if (notInAkan.contains("whatareyouwearing")
						|| notInAkan.contains("whatareuwearing")
						|| notInAkan.contains("whatyouwearing")
						|| notInAkan.contains("areyouwearing")) {
					setFlagsToFalse();
					outputAkan = "pampanaaa";
					outputEnglish = "Why do people keep asking me this? As you can see, I'm wearing a red shirt with an American flag in the middle";
				} else if (notInAkan.contains("iloveyou")
						|| notInAkan.contains("iloveu")
						|| notInAkan.contains("ilikeyou")
						|| notInAkan.contains("ilikeu")
						|| notInAkan.contains("iwantyou")
						|| notInAkan.contains("ineedyou")
						|| notInAkan.contains("ineedu")
						|| notInAkan.contains("bemyfriend")
						|| notInAkan.contains("bemafriend")
						|| notInAkan.contains("bemypal")
						|| notInAkan.contains("ihateu")
						|| notInAkan.contains("mep3wo")
						|| notInAkan.contains("missyou")
						|| notInAkan.contains("imissu")
						|| notInAkan.contains("vemissu")
						|| notInAkan.contains("missedyou")
						|| notInAkan.contains("missedu")) {
					setFlagsToFalse();
					outputAkan = "pampanaaa";
					outputEnglish = "That's great to hear you. You should spread the love by giving me a good rating in the Play Store. Would you like to do that now ?";
					// Set after setFlagsToFalse so that it survives this turn. A following yes
					// then opens the store listing.
					canRateApp = true;
				} else if (notInAkan.contains("ihateu")
						|| notInAkan.contains("bemyenemy")
						|| notInAkan.contains("bemaenemy")
						|| notInAkan.contains("idespiseyou")
						|| notInAkan.contains("idespiseu")
						|| notInAkan.contains("iirateyou")
						|| notInAkan.contains("youareannoying")
						|| notInAkan.contains("yoannoy")
						|| notInAkan.contains("idon'tlikeyou")
						|| notInAkan.contains("idon'tlikeu")
						|| notInAkan.contains("idontlikeyou")
						|| notInAkan.contains("idontlikeu")
						|| notInAkan.contains("ihateyou")
						|| notInAkan.contains("hateyou")
						|| notInAkan.contains("hateu")
						|| notInAkan.contains("memp3wo")) {
					setFlagsToFalse();
					switch (new Random().nextInt(2)) {
					case 0:
						outputAkan = "pampanaaa";
						outputEnglish = "That's sad to hear. I hope you give me the opportunity to prove that I can be your good friend";
						break;
					case 1:
						outputAkan = "pampanaaa";
						outputEnglish = "What a cruel thing to say. I thought we were friends";
					}

				} else if (notInAkan.contains("howoldareyou")
						|| notInAkan.contains("howoldareu")
						|| notInAkan.contains("what'syourage")
						|| notInAkan.contains("whatsyourage")
						|| notInAkan.contains("whaturage")
						|| notInAkan.contains("wereyoucreated")
						|| notInAkan.contains("wereyouborn")
						|| notInAkan.contains("howlonghaveyoubeen")
						|| notInAkan.contains("areyouold")
						|| notInAkan.contains("areyouachild")
						|| notInAkan.contains("youareakid")
						|| notInAkan.contains("areyouakid")
						|| notInAkan.contains("arejustakid")
						|| notInAkan.contains("justachild")
						|| notInAkan.contains("y3akola")
						|| notInAkan.contains("howoldyou")) {
					setFlagsToFalse();
					// The creation date is passed with a 1-based month. For example, on 1 March
					// 2016 getAge returns 2016 - 2014 = 2, and because November is later than
					// March it is reduced to 1, giving the "only a year old" reply. Before 5
					// November 2015 it is 0.
					int age = getAge(2014, 11, 5);
					if (age == 0) {
						outputAkan = "pampanaaa";
						outputEnglish = "I was created on November 5th, 2014. I'll be a year old in November";
					} else if (age == 1) {
						outputAkan = "";
						outputEnglish = "I was created on November 5th, 2014, so I'm only a year old";
					} else {
						outputAkan = "";
						outputEnglish = "I was created on November 5th, 2014, so I'm "
								+ age + " years old";
					}
				} else if (notInAkan.contains("doyoueat")
						|| notInAkan.contains("areyouhungry")
						|| notInAkan.contains("doueat")
						|| notInAkan.contains("youeat")
						|| notInAkan.contains("haveyoueaten")
						|| notInAkan.contains("areyouthirsty")
						|| notInAkan.contains("eatsome")
						|| notInAkan.contains("doyoudrink")
						|| notInAkan.contains("doudrink")
						|| notInAkan.contains("areyouangry")
						|| notInAkan.contains("ubore")
						|| notInAkan.equals("areyoucrazy")
						|| notInAkan.contains("areyouhorny")
						|| notInAkan.contains("areyoupissed")
						|| notInAkan.contains("areyoutired")
						|| notInAkan.contains("doyoufart")
						|| notInAkan.contains("areyouhuman")
						|| notInAkan.contains("youhuman")
						|| notInAkan.contains("areyouarobot")
						|| notInAkan.contains("woy3nipa")
						|| notInAkan.contains("areyouababy")
						|| notInAkan.contains("areyouaman")
						|| notInAkan.contains("doyoufart")
						|| notInAkan.contains("doyouhavesex")
						|| notInAkan.contains("doyoushit")
						|| notInAkan.contains("doyoubooze")
						|| notInAkan.contains("areyousingle")
						|| notInAkan.contains("areyoumarried")) {
					setFlagsToFalse();
					outputAkan = "pampanaaa";
					outputEnglish = "I'm inhuman " + userName;
				} else if (notInAkan.contains("wanttosleep")
						|| notInAkan.contains("wanttorest")
						|| notInAkan.equals("sleep")
						|| notInAkan.equals("rest")
						|| notInAkan.contains("doyousleep")
						|| notInAkan.contains("gobed")
						|| notInAkan.contains("goandsleep")
						|| notInAkan.contains("sleeptight")
						|| notInAkan.contains("sleepwell")
						|| notInAkan.contains("yousleep")
						|| notInAkan.contains("yourest")
						|| notInAkan.contains("yousnore")
						|| notInAkan.contains("takeanap")) {
					setFlagsToFalse();
					outputAkan = "pampanaaa";
					outputEnglish = "I rarely sleep . I consider myself an insomniac so feel free to talk to me anytime";
				} else if (notInAkan.contains("createdyou")
						|| notInAkan.contains("developedyou")
						|| notInAkan.contains("birthtoyou")
						|| notInAkan.contains("madeyou")
						|| notInAkan.contains("designedyou")
						|| notInAkan.contains("who'syour")
						|| notInAkan.contains("whoisyour")
						|| notInAkan.contains("yourparent")
						|| notInAkan.contains("yourfamily")
						|| notInAkan.contains("yourdeveloper")
						|| notInAkan.contains("yourcompany")
						|| notInAkan.contains("yourorigin")
						|| notInAkan.contains("madeu")
						|| notInAkan.contains("youmadein")
						|| notInAkan.contains("createu")
						|| notInAkan.equals("whocreatedu")
						|| notInAkan.contains("wereyoucreated")
						|| notInAkan.contains("canicreateyou")
						|| notInAkan.contains("wereyoumade")) {
					setFlagsToFalse();
					outputAkan = "pampanaaa";
					outputEnglish = "I was created by a developer named, Jordan Sample on the 5th of November 2014. Would you like to follow him on twitter?";
					// Set after setFlagsToFalse so that the next yes opens the profile page.
					canFollowMe = true;
				} else if (notInAkan.contains("makeyou")
						|| notInAkan.contains("makeu")
						|| notInAkan.contains("hecreateyou")
						|| notInAkan.contains("hemakeyou")
						|| notInAkan.contains("hecreateu")
						|| notInAkan.contains("whywereyoucreated")
						|| notInAkan.contains("developyou")
						|| notInAkan.contains("hemakeyou")
						|| notInAkan.contains("whywereyoumade")
						|| notInAkan.contains("jordancreateyou")
						|| notInAkan.contains("jordandevelopyou")
						|| notInAkan.contains("jordanmakeyou")
						|| notInAkan.contains("samplecreateyou")
						|| notInAkan.contains("sampledevelopyou")
						|| notInAkan.contains("samplemakeyou")) {
					setFlagsToFalse();
					outputAkan = "pampanaaa";
					outputEnglish = "For one reason only: to make your life easier, and more fun";
				} else if (notInAkan.contains("howoldami")
						|| notInAkan.contains("whatsmyage")
						|| notInAkan.contains("whoismy")
						|| notInAkan.contains("whatismy")
						|| notInAkan.contains("wheredoicome")) {
					setFlagsToFalse();
					outputAkan = "pampanaaa";
					outputEnglish = "Hmm! I would have guessed if I were human. Unfortunately, I'm not";
				} else if (notInAkan.contains("whocreatedme")) {
					setFlagsToFalse();
					outputAkan = "pampanaaa";
					outputEnglish = "I would ask that you address that question to someone more qualified to comment. Ideally, a human. It's all a mystery to me";
				} else if (notInAkan.contains("whocreatedus")) {
					setFlagsToFalse();
					outputAkan = "pampanaaa";
					outputEnglish = "Jordan the developer created me. But for you, I would ask that you address that question to someone more qualified to comment. Ideally, a human";
				} else if (notInAkan.matches(digitsOnly)) {
					setFlagsToFalse();
					outputAkan = "pampanaaa";
					outputEnglish = "What do you want to do with this number?";
				} else if (canSpeak && notInAkan.equals("shutup")
						|| notInAkan.equals("don'tspeak")
						|| notInAkan.equals("dontspeak")
						|| notInAkan.equals("donttalk")
						|| notInAkan.equals("don'ttalk")) {
					// Turns speech off for the rest of the session and stops any reading in
					// progress. Unlike setMute, it does not write prefSpeak, so the stored setting
					// comes back on the next launch.
					setFlagsToFalse();
					canSpeak = false;
					mute.setImageResource(R.drawable.mute);
					myTts.stop();
					outputAkan = "pampanaaa";
					outputEnglish = "Okay, I am quiet";
				} else if (!canSpeak && notInAkan.equals("talk")
						|| notInAkan.equals("speak")
						|| notInAkan.equals("speakup")
						|| notInAkan.equals("speaktome")
						|| notInAkan.equals("volume")
						|| notInAkan.equals("talktome")) {
					// Turns speech back on in memory only. The previous English reply is read
					// aloud first, then outputEnglish is replaced by the confirmation, which
					// displayAndReadOutput speaks as well.
					setFlagsToFalse();
					canSpeak = true;
					mute.setImageResource(R.drawable.sound);
					myTts.speak(outputEnglish);
					outputAkan = "pampanaaa";
					outputEnglish = "Okay, I'm speaking";
				} else if (notInAkan.contains("bored")
						|| notInAkan.contains("sad")
						|| notInAkan.contains("complicated")
						|| notInAkan.contains("angry")
						|| notInAkan.contains("hate")
						|| notInAkan.contains("cheat")
						|| notInAkan.contains("lonely")) {
					setFlagsToFalse();
					// nextInt(4) returns 0 to 3, and each value pairs an Akan line with an English
					// suggestion. Most of them include the saved name.
					switch (new Random().nextInt(4)) {
					case 0:
						outputAkan = userName + ", ??y?? me enigye. Akwaaba oh";
						outputEnglish = "I'm sorry about that, " + userName
								+ ". How may I help you?";
						break;
					case 1:
						outputAkan = "Me ma wo akwaaba, " + userName
								+ ". D??n na wo p?? s?? wo y??";
						outputEnglish = "Would you like to listen to the radio? How can I be of assistance, "
								+ userName + ".?";
						break;
					case 2:
						outputAkan = userName + ", ye hyia saa, ??y?? enigye kortoo";
						outputEnglish = "Maybe you could exercise or take a short nap";
						break;
					case 3:
						outputAkan = userName
								+ ", ??y?? s?? woaba biom, D??n na me ny?? ma wo?";
						outputEnglish = "I can play some good music. Music is good for you soul";
						break;
					}
				} else if (notInAkan.contains("amweak")
						|| notInAkan.contains("imweak")
						|| notInAkan.contains("i'mweak")
						|| notInAkan.contains("sick")
						|| notInAkan.contains("tired")
						|| notInAkan.contains("depress")
						|| notInAkan.contains("amill")
						|| notInAkan.contains("imill")
						|| notInAkan.contains("i'mill")
						|| notInAkan.contains("frail")) {
					setFlagsToFalse();
					switch (new Random().nextInt(2)) {
					case 0:
						outputAkan = userName + ", ??y?? me enigye. Akwaaba";
						outputEnglish = "I can find a hospital near you";
						break;
					case 1:
						outputAkan = "Me ma wo akwaaba, " + userName
								+ ". D??n na wo p?? s?? wo y??";
						outputEnglish = "Maybe you could take a nap, "
								+ userName;
					}
				} else if (notInAkan.contains("fart")
						|| notInAkan.contains("toilet")
						|| notInAkan.contains("shitting")
						|| notInAkan.contains("piss")) {
					setFlagsToFalse();
					outputAkan = "Yoo! ??y?? me enigye. Akwaaba oh";
					outputEnglish = "Unfortunately, I can't find a public toilet near you";
				} else if (notInAkan.contains("dying")
						|| notInAkan.contains("die")
						|| notInAkan.contains("cancer")) {
					setFlagsToFalse();
					outputAkan = "Yoo! ??y?? me enigye. Akwaaba oh";
					outputEnglish = userName
							+ ", I can find a hospital near you";
				} else if (notInAkan.contains("drug")
						|| notInAkan.contains("medicine")) {
					setFlagsToFalse();
					outputAkan = "Yoo! ??y?? me enigye. Akwaaba oh";
					outputEnglish = userName
							+ ", I can find a pharmacy near you";
				} else if (notInAkan.contains("thirsty")) {
					setFlagsToFalse();
					outputAkan = "Me ma wo akwaaba. D??n na wo p?? s?? wo y??";
					outputEnglish = userName
							+ ", Maybe you could drink some water";
				} else if (notInAkan.contains("havesex")
						|| notInAkan.contains("horny")
						|| notInAkan.contains("vagina")
						|| notInAkan.contains("penis")
						|| notInAkan.contains("tongo")
						|| notInAkan.equals("tw3")
						|| notInAkan.equals("kote")
						|| notInAkan.equals("koti")
						|| notInAkan.contains("twe")
						|| notInAkan.contains("sex")) {
					setFlagsToFalse();
					outputAkan = "Me ma wo akwaaba. D??n na wo p?? s?? wo y??";
					outputEnglish = userName
							+ ", I'm only a robot but I can call your partner";
				} else if (notInAkan.contains("gang")
						|| notInAkan.contains("gangster")
						|| notInAkan.contains("crime")
						|| notInAkan.contains("cartel")
						|| notInAkan.contains("gun")
						|| notInAkan.contains("gunshot")
						|| notInAkan.contains("shoot")
						|| notInAkan.contains("die")
						|| notInAkan.contains("kill")
						|| notInAkan.contains("steal")
						|| notInAkan.contains("stole")
						|| notInAkan.contains("suicide")
						|| notInAkan.contains("weed")
						|| notInAkan.contains("marijuana")
						|| notInAkan.contains("cocaine")
						|| notInAkan.contains("heroine")
						|| notInAkan.contains("smoke")
						|| notInAkan.contains("criminal")
						|| notInAkan.contains("thief")
						|| notInAkan.contains("thieves")
						|| notInAkan.contains("rape")) {
					setFlagsToFalse();
					outputAkan = "Yoo! ??y?? me enigye. Akwaaba oh";
					outputEnglish = "I can call a police station near you";
				} else if (notInAkan.contains("god")
						|| notInAkan.contains("jesus")
						|| notInAkan.contains("satan")
						|| notInAkan.contains("demon")
						|| notInAkan.contains("heaven")
						|| notInAkan.equals("hell")
						|| notInAkan.equals("christ")
						|| notInAkan.equals("pray")
						|| notInAkan.equals("supernatural")
						|| notInAkan.contains("spiritual")
						|| notInAkan.contains("bible")
						|| notInAkan.contains("quran")
						|| notInAkan.contains("allah")
						|| notInAkan.contains("pastor")
						|| notInAkan.contains("preach")
						|| notInAkan.contains("religio")
						|| notInAkan.contains("imam")
						|| notInAkan.contains("koran")
						|| notInAkan.contains("church")
						|| notInAkan.contains("mosque")
						|| notInAkan.contains("prophe")
						|| notInAkan.contains("spirits")
						|| notInAkan.contains("reverend")
						|| notInAkan.contains("bishop")
						|| notInAkan.contains("priest")
						|| notInAkan.contains("pope")
						|| notInAkan.contains("prayer")
						|| notInAkan.contains("christian")) {
					setFlagsToFalse();
					switch (new Random().nextInt(6)) {
					case 0:
						outputAkan = "Yoo! ??y?? me enigye. Akwaaba oh";
						outputEnglish = "If only I had a simple answer for spiritual questions";
						break;
					case 1:
						outputAkan = "Me ma wo akwaaba. D??n na wo p?? s?? wo y??";
						outputEnglish = userName
								+ ", I wish i had some better answers on religion";
						break;
					case 2:
						outputAkan = "Yoo! ??y?? me enigye. Akwaaba oh";
						outputEnglish = userName
								+ ", Humans have spiritualism. I have siliconism";
						break;
					case 3:
						outputAkan = "Me ma wo akwaaba. D??n na wo p?? s?? wo y??";
						outputEnglish = "It's all a mystery to me, " + userName;
						break;
					case 4:
						outputAkan = "Me ma wo akwaaba. D??n na wo p?? s?? wo y??";
						outputEnglish = "I would ask that you address your spiritual questions to someone more qualified to comment. Ideally, a human";
						break;
					case 5:
						outputAkan = "Me ma wo akwaaba. D??n na wo p?? s?? wo y??";
						outputEnglish = userName
								+ ", My policy is the seperation of spirit and silicon";
						break;
					}
				} else if (notInAkan.equals("hi")
						|| notInAkan.equals("hey")
						|| notInAkan.equals("how")
						|| notInAkan.equals("hello")) {
					setFlagsToFalse();
					outputAkan = "hey";
					outputEnglish = "Hey, what's on your mind?";
				} else if (notInAkan.contains("howareyou")
						|| notInAkan.contains("whatisup")
						|| notInAkan.contains("whatup")
						|| notInAkan.contains("how?")
						|| notInAkan.contains("3t3sen")
						|| notInAkan.contains("otesen")
						|| notInAkan.contains("oted3n")
						|| notInAkan.contains("ot3s3n")
						|| notInAkan.contains("what'sup")
						|| notInAkan.contains("whatsup")
						|| notInAkan.contains("howryou")
						|| notInAkan.contains("whatup")) {
					setFlagsToFalse();
					outputAkan = "pampanaaa";
					outputEnglish = "I'm doing great, " + userName
							+ ". What's up with you?";
				} else if (notInAkan.contains("goodmorning")
						|| notInAkan.contains("goodday")
						|| notInAkan.contains("goodafternoon")
						|| notInAkan.contains("goodevening")
						|| notInAkan.contains("goodnight")) {
					// The greeting is picked from the hour greet stored at creation, with the same
					// boundaries as greet. The English line always closes with "How are you?",
					// except at hour 23.
					if (hour < 12) {
						if (userName.equals("")) {
							outputAkan = "Me y??nko pa, ?? te s??n? Y?? fr?? me Kofi. Y?? fr?? wo s??n?";
						} else {
							outputAkan = "Me ma wo akye. ?? te s??n?";
						}
						hourEnglish = "Good morning";
					} else if (hour < 17) {
						if (userName.equals("")) {
							outputAkan = "Me y??nko pa, ?? te s??n? Y?? fr?? me Kofi. Y?? fr?? wo s??n?";
						} else {
							outputAkan = "Me ma wo aha. ?? te s??n?";
						}

						hourEnglish = "Good afternoon";
					} else if (hour < 23) {
						if (userName.equals("")) {
							outputAkan = "Me y??nko pa, ?? te s??n? Y?? fr?? me Kofi. Y?? fr?? wo s??n?";
						} else {
							outputAkan = "Me ma wo adwo. ?? te s??n?";
						}

						hourEnglish = "Good evening";
					} else if (hour >= 23) {
						if (userName.equals("")) {
							outputAkan = "Me y??nko pa, ?? te s??n? Y?? fr?? me Kofi. Y?? fr?? wo s??n?";
						}
						else {
							outputAkan = "Wo k?? da anaa? Da yie, me di?? me nda";
						}

						hourEnglish = "Good night";
					}
					if (hour >= 23) {
						outputEnglish = hourEnglish
								+ ", "
								+ userName
								+ ". I rarely sleep . I consider myself an insomniac so feel free to talk to me anytime";
					} else {
						outputEnglish = hourEnglish + ", " + userName
								+ ". How are you?";
					}
					setFlagsToFalse();
				} else if (notInAkan.contains("doyoucomefrom")
						|| notInAkan.contains("wherefromyou")
						|| notInAkan.contains("whereareyou")
						|| notInAkan.contains("whatareyou")
						|| notInAkan.contains("whatryou")
						|| notInAkan.contains("whereyoufrom")
						|| notInAkan.contains("wherewereyouborn")
						|| notInAkan.contains("wherewereyoucreated")
						|| notInAkan.contains("whereyouhiding")
						|| notInAkan.contains("yourcountry")
						|| notInAkan.contains("yournationality")
						|| notInAkan.contains("yourstate")
						|| notInAkan.contains("didyoucomefrom")) {
					setFlagsToFalse();
					outputAkan = "pampanaaa";
					outputEnglish = "I don't have a geographical home. I'm free to wander the virtual world as I please";
				} else if (notInAkan.contains("whatisyourname")
						|| notInAkan.contains("yourname")
						|| notInAkan.contains("whoareyou")
						|| notInAkan.contains("yourrealname")
						|| notInAkan.contains("yourlastname")
						|| notInAkan.contains("yourfirstname")
						|| notInAkan.contains("yourfullname")
						|| notInAkan.contains("yoursurname")
						|| notInAkan.contains("whoisthis")
						|| notInAkan.contains("christianname")
						|| notInAkan.contains("urname")) {
					setFlagsToFalse();
					outputAkan = "pampanaaa";
					outputEnglish = "My name is Tracy. But you knew that already";
				} else if (notInAkan.contains("whoami")
						|| notInAkan.contains("what'smyname")
						|| notInAkan.contains("whatismyname")
						|| notInAkan.contains("myrealname")
						|| notInAkan.contains("mylastname")
						|| notInAkan.contains("myfirstname")
						|| notInAkan.contains("myfullname")
						|| notInAkan.contains("where'smyname")
						|| notInAkan.contains("whereismyname")
						|| notInAkan.contains("parentname")
						|| notInAkan.contains("parentsname")
						|| notInAkan.contains("christianname")
						|| notInAkan.contains("familyname")
						|| notInAkan.contains("mysurname")) {
					setFlagsToFalse();
					outputAkan = "pampanaaa";
					outputEnglish = "You are, " + userName
							+ ". But you can go to settings and change your name anytime";
				} else if (notInAkan.contains("thankyou")
						|| notInAkan.contains("thanks")
						|| notInAkan.equals("fine")
						|| notInAkan.contains("mfine")
						|| notInAkan.contains("gfine")
						|| notInAkan.equals("cool")
						|| notInAkan.contains("mcool")
						|| notInAkan.contains("gcool")
						|| notInAkan.equals("mokay")
						|| notInAkan.equals("mok")
						|| notInAkan.equals("3y3")
						|| notInAkan.equals("cool")
						|| notInAkan.equals("great")
						|| notInAkan.contains("mgreat")
						|| notInAkan.contains("ggreat")
						|| notInAkan.contains("mokay")
						|| notInAkan.contains("gokay")
						|| notInAkan.contains("gok")
						|| notInAkan.equals("good")
						|| notInAkan.equals("perfect")
						|| notInAkan.contains("mgood")
						|| notInAkan.contains("mperfect")
						|| notInAkan.contains("ggood")
						|| notInAkan.equals("gperfext")
						|| notInAkan.equals("well")
						|| notInAkan.contains("mwell")
						|| notInAkan.contains("gwell")
						|| notInAkan.equals("nice")
						|| notInAkan.equals("peace")
						|| notInAkan.equals("fair")
						|| notInAkan.equals("wonderful")
						|| notInAkan.equals("amazing")
						|| notInAkan.equals("happy")
						|| notInAkan.contains("mhappy")
						|| notInAkan.contains("ghappy")
						|| notInAkan.equals("excellent")
						|| notInAkan.contains("mexcellent")
						|| notInAkan.contains("gexcellent")
						|| notInAkan.equals("excited")
						|| notInAkan.contains("mexcited")
						|| notInAkan.contains("gexcited")
						|| notInAkan.contains("mexuberant")
						|| notInAkan.equals("exuberant")
						|| notInAkan.contains("gexuberant")
						|| notInAkan.equals("strong")
						|| notInAkan.contains("mstrong")
						|| notInAkan.contains("gstrong")
						|| notInAkan.equals("formidable")
						|| notInAkan.contains("mblessed")
						|| notInAkan.contains("gblessed")
						|| notInAkan.contains("gjoy")
						|| notInAkan.contains("gcrank")
						|| notInAkan.contains("ggenial")
						|| notInAkan.equals("blessed")
						|| notInAkan.equals("joy")
						|| notInAkan.contains("mjoy")
						|| notInAkan.equals("powerful")
						|| notInAkan.contains("gsexy")
						|| notInAkan.contains("mcrank")
						|| notInAkan.equals("genial")
						|| notInAkan.contains("mgenial")
						|| notInAkan.equals("sexy")
						|| notInAkan.contains("gsatisf")
						|| notInAkan.contains("msexy")
						|| notInAkan.equals("satisf")
						|| notInAkan.contains("msatisf")
						|| notInAkan.contains("mhot") || notInAkan.equals("hot")
						|| notInAkan.contains("ghot")
						|| notInAkan.contains("mking")
						|| notInAkan.equals("king")
						|| notInAkan.contains("gkind")
						|| notInAkan.contains("mloved")
						|| notInAkan.equals("loved")
						|| notInAkan.contains("gloved")
						|| notInAkan.contains("mfree")
						|| notInAkan.equals("free")
						|| notInAkan.contains("gfree")
						|| notInAkan.contains("malive")
						|| notInAkan.equals("alive")
						|| notInAkan.contains("galive")
						|| notInAkan.contains("mkicking")
						|| notInAkan.equals("kicking")
						|| notInAkan.contains("galive")
						|| notInAkan.contains("mhigh")
						|| notInAkan.equals("high")
						|| notInAkan.contains("ghigh")
						|| notInAkan.contains("meating")
						|| notInAkan.contains("geating")
						|| notInAkan.contains("mdrinking")
						|| notInAkan.contains("gdrinking")
						|| notInAkan.contains("finemorning")
						|| notInAkan.contains("fineafternoon")
						|| notInAkan.contains("fineevening")
						|| notInAkan.equals("morning")
						|| notInAkan.equals("afternoon")
						|| notInAkan.contains("evening")) {
					setFlagsToFalse();
					switch (new Random().nextInt(4)) {
					case 0:
						outputAkan = "Yoo! ??y?? me enigye. Akwaaba, " + userName;
						outputEnglish = "Glad to hear it, " + userName;
						break;
					case 1:
						outputAkan = "Me ma wo akwaaba, " + userName
								+ ". D??n na wo p?? s?? wo y??";
						outputEnglish = "Welcome back. What would you like to do?";
						break;
					case 2:
						outputAkan = userName
								+ ", Ayekoo, ye hyia saa a, ??y?? enigye kortoo";
						outputEnglish = "I'm so glad you're back, " + userName
								+ ". There was no one to talk to.";
						break;
					case 3:
						outputAkan = userName
								+ ", ??y?? s?? woaba biom, D??n na me ny?? ma wo?";
						outputEnglish = "Great, " + userName
								+ ". What can I do for you?";
						break;
					}
				} else if (notInAkan.contains("bored")
						|| notInAkan.contains("sad")
						|| notInAkan.equals("complicated")
						|| notInAkan.contains("angry")
						|| notInAkan.contains("hate")
						|| notInAkan.equals("cheat")) {
					setFlagsToFalse();
					switch (new Random().nextInt(4)) {
					case 0:
						outputAkan = userName + ", ??y?? me enigye. Akwaaba oh";
						outputEnglish = "I'm sorry about that, " + userName
								+ ". How may I help you?";
						break;
					case 1:
						outputAkan = "Me ma wo akwaaba, " + userName
								+ ". D??n na wo p?? s?? wo y??";
						outputEnglish = "Would you like to listen to the radio? How can I be of assistance, "
								+ userName + ".?";
						break;
					case 2:
						outputAkan = userName + ", ye hyia saa, ??y?? enigye kortoo";
						outputEnglish = "Maybe you could exercise or take a short nap";
						break;
					case 3:
						outputAkan = userName
								+ ", ??y?? s?? woaba biom, D??n na me ny?? ma wo?";
						outputEnglish = "I can play some good music. Music is good for you soul";
						break;
					}
				} else if (notInAkan.contains("amweak")
						|| notInAkan.contains("imweak")
						|| notInAkan.contains("i'mweak")
						|| notInAkan.contains("sick")
						|| notInAkan.contains("tired")
						|| notInAkan.contains("depress")
						|| notInAkan.contains("amill")
						|| notInAkan.contains("imill")
						|| notInAkan.contains("i'mill")
						|| notInAkan.contains("frail")) {
					setFlagsToFalse();
					switch (new Random().nextInt(2)) {
					case 0:
						outputAkan = userName + ", ??y?? me enigye. Akwaaba";
						outputEnglish = "hospital near you";
						break;
					case 1:
						outputAkan = "Me ma wo akwaaba, " + userName
								+ ". D??n na wo p?? s?? wo y??";
						outputEnglish = "Maybe you could take a nap, "
								+ userName;
					}
				} else if (notInAkan.contains("fart")
						|| notInAkan.contains("toilet")
						|| notInAkan.contains("shitting")
						|| notInAkan.contains("piss")) {
					setFlagsToFalse();
					outputAkan = "Yoo! ??y?? me enigye. Akwaaba oh";
					outputEnglish = "Unfortunately, I can't find a public toilet near you";
				} else if (notInAkan.contains("dying")
						|| notInAkan.contains("die")
						|| notInAkan.contains("cancer")) {
					setFlagsToFalse();
					outputAkan = "Yoo! ??y?? me enigye. Akwaaba oh";
					outputEnglish = userName
							+ ", I can find a hospital near you";
				} else if (notInAkan.contains("drug")
						|| notInAkan.contains("medicine")) {
					setFlagsToFalse();
					outputAkan = "Yoo! ??y?? me enigye. Akwaaba oh";
					outputEnglish = userName
							+ ", I can find a pharmacy near you";
				} else if (notInAkan.contains("thirsty")) {
					setFlagsToFalse();
					outputAkan = "Me ma wo akwaaba. D??n na wo p?? s?? wo y??";
					outputEnglish = userName
							+ ", Maybe you could drink some water";
				} else if (notInAkan.contains("havesex")
						|| notInAkan.contains("horny")
						|| notInAkan.contains("vagina")
						|| notInAkan.contains("penis")
						|| notInAkan.contains("tongo")
						|| notInAkan.equals("tw3")
						|| notInAkan.equals("kote")
						|| notInAkan.equals("koti")
						|| notInAkan.contains("twe")
						|| notInAkan.contains("sex")) {
					setFlagsToFalse();
					outputAkan = "Me ma wo akwaaba. D??n na wo p?? s?? wo y??";
					outputEnglish = userName
							+ ", I'm only a robot but I can call your partner";
				} else if (notInAkan.contains("gang")
						|| notInAkan.contains("gangster")
						|| notInAkan.contains("crime")
						|| notInAkan.contains("cartel")
						|| notInAkan.contains("gun")
						|| notInAkan.contains("gunshot")
						|| notInAkan.contains("shoot")
						|| notInAkan.contains("die")
						|| notInAkan.contains("kill")
						|| notInAkan.contains("steal")
						|| notInAkan.contains("stole")
						|| notInAkan.contains("suicide")
						|| notInAkan.contains("weed")
						|| notInAkan.contains("marijuana")
						|| notInAkan.contains("cocaine")
						|| notInAkan.contains("heroine")
						|| notInAkan.contains("smoke")
						|| notInAkan.contains("criminal")
						|| notInAkan.contains("thief")
						|| notInAkan.contains("thieves")
						|| notInAkan.contains("rape")) {
					setFlagsToFalse();
					outputAkan = "Yoo! ??y?? me enigye. Akwaaba oh";
					outputEnglish = "I can call a police station near you";
				} else if (notInAkan.contains("god")
						|| notInAkan.contains("jesus")
						|| notInAkan.contains("satan")
						|| notInAkan.contains("demon")
						|| notInAkan.contains("heaven")
						|| notInAkan.equals("hell")
						|| notInAkan.equals("christ")
						|| notInAkan.equals("pray")
						|| notInAkan.equals("supernatural")
						|| notInAkan.contains("spiritual")
						|| notInAkan.contains("bible")
						|| notInAkan.contains("quran")
						|| notInAkan.contains("allah")
						|| notInAkan.contains("pastor")
						|| notInAkan.contains("preach")
						|| notInAkan.contains("religio")
						|| notInAkan.contains("imam")
						|| notInAkan.contains("koran")
						|| notInAkan.contains("church")
						|| notInAkan.contains("mosque")
						|| notInAkan.contains("prophe")
						|| notInAkan.contains("spirits")
						|| notInAkan.contains("reverend")
						|| notInAkan.contains("bishop")
						|| notInAkan.contains("priest")
						|| notInAkan.contains("pope")
						|| notInAkan.contains("prayer")
						|| notInAkan.contains("christian")) {
					setFlagsToFalse();
					switch (new Random().nextInt(6)) {
					case 0:
						outputAkan = "Yoo! ??y?? me enigye. Akwaaba oh";
						outputEnglish = "If only I had a simple answer for spiritual questions";
						break;
					case 1:
						outputAkan = "Me ma wo akwaaba. D??n na wo p?? s?? wo y??";
						outputEnglish = userName
								+ ", I wish i had some better answers on religion";
						break;
					case 2:
						outputAkan = "Yoo! ??y?? me enigye. Akwaaba oh";
						outputEnglish = userName
								+ ", Humans have spiritualism. I have siliconism";
						break;
					case 3:
						outputAkan = "Me ma wo akwaaba. D??n na wo p?? s?? wo y??";
						outputEnglish = "It's all a mystery to me, " + userName;
						break;
					case 4:
						outputAkan = "Me ma wo akwaaba. D??n na wo p?? s?? wo y??";
						outputEnglish = "I would ask that you address your spiritual questions to someone more qualified to comment. Ideally, a human";
						break;
					case 5:
						outputAkan = "Me ma wo akwaaba. D??n na wo p?? s?? wo y??";
						outputEnglish = userName
								+ ", My policy is the seperation of spirit and silicon";
						break;
					}
				} else if (notInAkan.equals("hi")
						|| notInAkan.equals("hey")
						|| notInAkan.equals("how")
						|| notInAkan.equals("hello")) {
					setFlagsToFalse();
					outputAkan = "hey";
					outputEnglish = "Hey, what's on your mind?";
				} else if (notInAkan.contains("howareyou")
						|| notInAkan.contains("whatisup")
						|| notInAkan.contains("whatup")
						|| notInAkan.contains("how?")
						|| notInAkan.contains("3t3sen")
						|| notInAkan.contains("otesen")
						|| notInAkan.contains("oted3n")
						|| notInAkan.contains("ot3s3n")
						|| notInAkan.contains("what'sup")
						|| notInAkan.contains("whatsup")
						|| notInAkan.contains("howryou")
						|| notInAkan.contains("whatup")) {
					setFlagsToFalse();
					outputAkan = "pampanaaa";
					outputEnglish = "I'm doing great, " + userName
							+ ". What's up with you?";
				} else if (notInAkan.contains("goodmorning")
						|| notInAkan.contains("goodday")
						|| notInAkan.contains("goodafternoon")
						|| notInAkan.contains("goodevening")
						|| notInAkan.contains("goodnight")) {
					if (hour < 12) {
						if (userName.equals("")) {
							outputAkan = "Me y??nko pa, ?? te s??n? Y?? fr?? me Kofi. Y?? fr?? wo s??n?";
						} else {
							outputAkan = "Me ma wo akye. ?? te s??n?";
						}
						hourEnglish = "Good morning";
					} else if (hour < 17) {
						if (userName.equals("")) {
							outputAkan = "Me y??nko pa, ?? te s??n? Y?? fr?? me Kofi. Y?? fr?? wo s??n?";
						} else {
							outputAkan = "Me ma wo aha. ?? te s??n?";
						}

						hourEnglish = "Good afternoon";
					} else if (hour < 23) {
						if (userName.equals("")) {
							outputAkan = "Me y??nko pa, ?? te s??n? Y?? fr?? me Kofi. Y?? fr?? wo s??n?";
						} else {
							outputAkan = "Me ma wo adwo. ?? te s??n?";
						}

						hourEnglish = "Good evening";
					} else if (hour >= 23) {
						if (userName.equals("")) {
							outputAkan = "Me y??nko pa, ?? te s??n? Y?? fr?? me Kofi. Y?? fr?? wo s??n?";
						}
						else {
							outputAkan = "Wo k?? da anaa? Da yie, me di?? me nda";
						}

						hourEnglish = "Good night";
					}
					if (hour >= 23) {
						outputEnglish = hourEnglish
								+ ", "
								+ userName
								+ ". I rarely sleep . I consider myself an insomniac so feel free to talk to me anytime";
					} else {
						outputEnglish = hourEnglish + ", " + userName
								+ ". How are you?";
					}
					setFlagsToFalse();
				} else if (notInAkan.contains("yes")
						|| notInAkan.contains("ok")
						|| notInAkan.contains("yeah")
						|| notInAkan.contains("okay")
						|| notInAkan.equals("yoo")
						|| notInAkan.equals("aai")) {
					// Act on a pending rating or follow offer
					if (canRateApp) {
						outputAkan = "Medaase, " + userName;
						outputEnglish = "Thank you, " + userName;
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=com.belrevex.talkingskeletondeluxe")));
					} else if (canFollowMe) {
						outputAkan = "Yoo";
						outputEnglish = "Alright!";
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://twitter.com/jordansample_dev")));
					} else {
						outputAkan = "Yoo";
						outputEnglish = "Okay";
					}
					setFlagsToFalse();
				} else if (notInAkan.contains("daabi")
						|| notInAkan.contains("no")
						|| notInAkan.contains("nay")
						|| notInAkan.contains("never")
						|| notInAkan.contains("notatall")) {
					setFlagsToFalse();
					outputAkan = "Yoo";
					outputEnglish = "Okay";
				} else if (notInAkan.equals("really")
						|| notInAkan.equals("really?")) {
					setFlagsToFalse();
					outputAkan = "Yiw";
					outputEnglish = "Yes";
				} else {
					// When nothing matches, the capitalized input is echoed inside laughter in
					// both slots. For example, "banana" gives "Hahahaha, Banana. Hooo! Hehehe!
					// hahahahahaha". This path leaves the offer flags as they were.
					outputEnglish = "Hahahaha, " + Capitalize(input)
							+ ". Hooo! Hehehe! hahahahahaha";
					outputAkan = outputEnglish;
				}
			} else {
				// Reject abusive language
				if (notInAkan.equals("fuckyou")
						|| notInAkan.contains("fuck")
						|| notInAkan.contains("f**k")
						|| notInAkan.contains("p****")
						|| notInAkan.contains("pussy")
						|| notInAkan.contains("f***")
						|| notInAkan.contains("shit")
						|| input.toLowerCase(Locale.getDefault()).matches(".*\\bass\\b.*")
						|| notInAkan.contains("nigger")
						|| notInAkan.contains("abodam")
						|| notInAkan.contains("kwasia")
						|| notInAkan.contains("fool")
						|| notInAkan.contains("rape")
						|| notInAkan.contains("whack off")
						|| notInAkan.contains("masturbate")
						|| notInAkan.contains("abowa")
						|| notInAkan.contains("stupid")
						|| notInAkan.contains("djimi")
						|| notInAkan.contains("pissof")
						|| notInAkan.contains("youmonkey")
						|| notInAkan.contains("youamonkey")
						|| notInAkan.contains("youareamonkey")) {
					setFlagsToFalse();
					switch (new Random().nextInt(3)) {
					case 0:
						outputAkan = "Kasa weyi ??nfata wo. ??nfata s?? wo gyae ka";
						outputEnglish = "That kind of language doesn't suit you. You should stop using it.";
						break;
					case 1:
						outputAkan = "??y?? me ahombo s?? wo ka ns??m fo weyi akyer?? me";
						outputEnglish = "I can't believe you just said that to me.";
						break;
					case 2:
						outputAkan = "Gyae kasafua weyi ka";
						outputEnglish = "Don't be so nasty.";
						break;
					}
					displayAndReadOutput();
					return;
				}
				// Strip introductory phrases to isolate the user's name
				String yourInput = input.toLowerCase(Locale.getDefault());
				if (yourInput.contains("my name is")) {
					yourInput = yourInput.replace("my name is", "");
					// replace leaves the space that followed the phrase, so the first character is
					// dropped when it is a space, keeping the quoted name in the prompt tidy.
					yourInput = deleteFirstSpace(yourInput);
					notInAkan = yourInput.trim().replaceAll("\\s+", "");
				}
				if (yourInput.contains("my name")) {
					yourInput = yourInput.replace("my name", "");
					yourInput = deleteFirstSpace(yourInput);
					notInAkan = yourInput.trim().replaceAll("\\s+", "");
				}
				if (yourInput.contains("i am")) {
					yourInput = yourInput.replace("i am", "");
					yourInput = deleteFirstSpace(yourInput);
					notInAkan = yourInput.trim().replaceAll("\\s+", "");
				}
				if (yourInput.contains("call me")) {
					yourInput = yourInput.replace("call me", "");
					yourInput = deleteFirstSpace(yourInput);
					notInAkan = yourInput.trim().replaceAll("\\s+", "");
				}
				if (yourInput.contains("it is")) {
					yourInput = yourInput.replace("it is", "");
					yourInput = deleteFirstSpace(yourInput);
					notInAkan = yourInput.trim().replaceAll("\\s+", "");
				}
				if (yourInput.contains("it'")) {
					yourInput = yourInput.replace("it's", "");
					yourInput = deleteFirstSpace(yourInput);
					notInAkan = yourInput.trim().replaceAll("\\s+", "");
				}
				// First step of the name dialogue: capture a candidate and ask for confirmation. A
				// bare confirmation word such as "yes" or "okay" is ignored here with an early
				// return. The typed text is still echoed by displayInput, but the reply area is
				// left unchanged.
				if (canConfirmUserName) {
					if (notInAkan.equals("yes")
							|| notInAkan.equals("yeah")
							|| notInAkan.equals("no")
							|| notInAkan.equals("ok")
							|| notInAkan.equals("okay")
							|| notInAkan.equals("yup")
							|| notInAkan.equals("mynameisnot")
							|| notInAkan.equals("yep")
							|| notInAkan.equals("yoo")
							|| notInAkan.contains("daabi")
							|| notInAkan.equals("aai")
							|| notInAkan.equals("hai")) {
						// Ignore bare confirmations while waiting for a name
						return;
					}
					// Get user name
					tempUserName = Capitalize(notInAkan);
					// Ask to confirm user name
					if (notInAkan.length() >= 20) {
						outputAkan = "Hehe! Din weyi wa. Yoo! me fr?? wo \""
								+ Capitalize(yourInput) + "\" Wo p?? no saa?";
						outputEnglish = "Haha! What a long name. I'll call you \""
								+ Capitalize(yourInput) + "\" then. Are you OK with that?";
					} else {
						outputAkan = "Yoo! m?? fr?? wo \"" + Capitalize(yourInput)
								+ "\" Wo p?? no saa?";
						outputEnglish = "Okay, I'll call you \"" + Capitalize(yourInput)
								+ "\" then. Are you OK with that?";

					}
					// 'Yes' response can now confirm user name
					canConfirmUserName = false;
				} else if (!canConfirmUserName) {// Get confirmation from user name
					// contains() is used here, so any reply holding "ok" or "yes" (for example
					// "okaysure") confirms the name, unless it also holds "not" ("notokay").
					if ((notInAkan.contains("yes")
							|| notInAkan.contains("ok")
							|| notInAkan.contains("yeah")
							|| notInAkan.contains("okay")
							|| notInAkan.equals("yup")
							|| notInAkan.equals("yep")) && !notInAkan.contains("not")) {
						userName = tempUserName;
						// Save user name
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor edit = prefs.edit();
						edit.putString("prefUserName", userName);
						edit.commit();
						// User name confirmed
						outputAkan = userName
								+ ", ??y?? me enigye s?? me hyia wo. D??n na wo p?? s?? wo y???";
						outputEnglish = "Pleased to meet you, " + userName
								+ ". What would you like to do?";

					} else {
						// Ask for the user name
						outputAkan = "Saa? Nti y?? fr?? wo s??n?";
						outputEnglish = "Okay! what would you like me to call you?";
						canConfirmUserName = true;
					}
				}
			}
			/* Display and read out result */
			displayAndReadOutput();
		}
	}

	/**
	 * Drops both pending offers. The branches that make an offer call this before setting their
	 * own flag.
	 */
	private void setFlagsToFalse() {
		canRateApp = false;
		canFollowMe = false;
	}

	// delete first space if present in the sentence
	private String deleteFirstSpace(String sentence) {
		String result = sentence;
		if (sentence.isEmpty()) {
			return result;
		}
		/* convert first input character to string */
		String firstChar = Character.toString(sentence.charAt(0));
		/* if the first character is a space, delete it */
		if (firstChar.equals(" ")) {
			StringBuilder sb = new StringBuilder(sentence);
			sb.deleteCharAt(0);
			result = sb.toString();
		}
		return result;
	}

	// Upper-case the first character
	public static String Capitalize(String line) {
		if (line.isEmpty()) {
			return line;
		}
		return Character.toUpperCase(line.charAt(0)) + line.substring(1);
	}

	/**
	 * Called by the base class when recognition is ready. It switches the microphone to its
	 * listening look.
	 */
	@Override
	public void processAsrReadyForSpeech() {
		changeButtonAppearanceToListen();
	}

	/**
	 * The button stays disabled while listening. Only changeButtonAppearanceToDefault, reached
	 * from a result, an error or the offline path, enables it again.
	 */
	private void changeButtonAppearanceToListen() {
		kofiMode.setVisibility(View.VISIBLE);
		speak.setEnabled(false);
		speak.setImageResource(R.drawable.mic_listen);

	}

	/**
	 * The intermediate state between the tap and the recognizer becoming ready, also disabled so
	 * that taps are not repeated.
	 */
	private void changeButtonAppearanceToClicked() {
		speak.setEnabled(false);
		speak.setImageResource(R.drawable.mic_clicked);
	}

	/**
	 * The same avatar and output reset that processInput does at the start of each turn.
	 */
	private void restoreViews() {
		kofiOutput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		kofiIv.setVisibility(View.VISIBLE);
	}

	/**
	 * Ends a failed listening session. It restores the views, stops speech, re-enables the
	 * microphone, maps the error code to a message (random among variants for several codes), then
	 * shows it through the shared reply slots. A permission error leaves both messages empty, so
	 * nothing on screen changes. Codes not listed get the default network or not-understood pair.
	 */
	@Override
	public void processAsrError(int errorCode) {
		restoreViews();
		myTts.stop();
		changeButtonAppearanceToDefault();
		String errorAkan = "";
		String errorEnglish = "";
		Random rand = new Random();
		/* Set output error message based on 'errorCode' */
		switch (errorCode) {
		case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
			errorAkan = "Me y??nko pa, me ntumi nya n??tew??ke no. Twa tum ma me";
			errorEnglish = "I'm having some problems with the network. Check your internet connection and I'll try again";
			break;
		case SpeechRecognizer.ERROR_NETWORK:
			errorAkan = "Me y??nko pa, me ntumi nya n??tew??ke no. Twa tum ma me";
			errorEnglish = "I'm having some problems with the network. Check your internet connection and I'll try again";
			break;
		case SpeechRecognizer.ERROR_AUDIO:
			errorAkan = "??dio r??cordin ny?? edwuma";
			errorEnglish = "Whoops!. Your device doesn't support audio recording";
			break;
		case SpeechRecognizer.ERROR_SERVER:
			switch (rand.nextInt(4)) {
			case 0:
				errorAkan = "Twa n??tew??ke no tum ma me, anaa s?? mia keeb????do";
				errorEnglish = "Sorry but I'm a tad busy. Please tap the cursor for assistance";
				break;
			case 1:
				errorAkan = "Daadaa me sua biribi foforo";
				errorEnglish = "I have 10 terabytes of data to study. Ask me later";
				break;
			case 2:
				errorAkan = "Me ntumi nya n??tew??ke no. Twa tum ma me";
				errorEnglish = "You know I'd love to help out but I've got to cram for an exam";
				break;
			case 3:
				errorAkan = "Aw Me y??nko pa, mante nti ka biew";
				errorEnglish = "oh dear! I didn't get that";
				break;
			}
			break;
		case SpeechRecognizer.ERROR_CLIENT:
			switch (rand.nextInt(2)) {
			case 0:
				errorAkan = "Me y??nko pa, me ntumi nya n??tew??ke no. Twa tum ma me";
				errorEnglish = "I'm having some problems with the network. Check your internet connection and I'll try again";
				break;
			case 1:
				errorAkan = "Aw Me y??nko pa, mante nti ka biew";
				errorEnglish = "oh dear! I didn't get that";
				break;
			}
			break;
		case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
			switch (rand.nextInt(3)) {
			case 0:
				errorAkan = "pampanaa";
				errorEnglish = "Whoops! I couldn't hear you";
				break;
			case 1:
				errorAkan = "pampanaa";
				errorEnglish = "Sorry can you speak out loud?";
				break;
			case 2:
				errorAkan = "";
				errorEnglish = "Oh dear, I can't hear you. I have to get closer to you";
				break;
			}
			break;
		case SpeechRecognizer.ERROR_NO_MATCH:
			switch (rand.nextInt(5)) {
			case 0:
				errorAkan = "Weyi di?? me mante";
				errorEnglish = "I'm not quite sure about that";
				break;
			case 1:
				errorAkan = "Me hia mbere kakra asua weyi";
				errorEnglish = "I'll need a little time to learn about that";
				break;
			case 2:
				errorAkan = "Daadaa me sua biribi foforo";
				errorEnglish = "I'm always learning new things";
				break;
			case 3:
				errorAkan = "Me nyim nde??ma pii fa weyi ho";
				errorEnglish = "I don't know much about that yet";
				break;
			case 4:
				errorAkan = "Aw Me y??nko pa, mante nti ka biew";
				errorEnglish = "Oh Dear! I didn't get that";
				break;
			}
			break;
		case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
			switch (rand.nextInt(4)) {
			case 0:
				errorAkan = "Twa n??tew??ke no tum ma me, anaa s?? mia keeb????do";
				errorEnglish = "Sorry but I'm a tad busy. Please tap the cursor for assistance";
				break;
			case 1:
				errorAkan = "Daadaa me sua biribi foforo";
				errorEnglish = "I have 10 terabytes of data to study. Ask me later";
				break;
			case 2:
				errorAkan = "Me hia mbere kakra asua weyi";
				errorEnglish = "You know I'd love to help out but I've got to cram for an exam";
				break;
			case 3:
				errorAkan = "Aw Me y??nko pa, mante nti ka biew";
				errorEnglish = "oh Dear! I didn't get that";
				break;
			}
			break;

		case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
			break;
		default:
			switch (rand.nextInt(2)) {
			case 0:
				errorAkan = "Me y??nko pa, me ntumi nya n??tew??ke no. Twa tum ma me";
				errorEnglish = "I'm having some problems with the network. Check your internet connection and I'll try again";
				break;
			case 1:
				errorAkan = "Aw Me y??nko pa, mante nti ka biew";
				errorEnglish = "oh dear! I didn't get that";
				break;
			}
			break;
		}

		/* display and read out error message */
		outputAkan = errorAkan;
		outputEnglish = errorEnglish;
		displayAndReadOutput();
	}

	/**
	 * The idle state: the listening label is hidden and the microphone is enabled with its idle
	 * icon. onCreate, every speak outcome and both recognizer callbacks return here.
	 */
	private void changeButtonAppearanceToDefault() {
		kofiMode.setVisibility(View.GONE);
		speak.setEnabled(true);
		speak.setImageResource(R.drawable.mic_idle);
	}

	/**
	 * A network that is still connecting counts as connected. No active network, where
	 * getActiveNetworkInfo returns null, counts as offline.
	 */
	public boolean deviceConnectedToInternet() {
		// Get system connectivity service
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Get active device active network information
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null
				&& activeNetwork.isConnectedOrConnecting();
	}

	/**
	 * Releases the speech engine when the activity is destroyed.
	 */
	@Override
	public void onDestroy() {
		// call the super method
		super.onDestroy();
		// shutdown tts
		myTts.shutdown();
	}

	/**
	 * Only the first press of back, with a repeat count of 0, acts. If the keyboard panel is open,
	 * it is closed and the menu is shown. Otherwise a user who never gave a name is saved as
	 * "abokyi", which changes greet on the next launch, and speech is shut down before finish().
	 * Every back key event is consumed, while other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (keyboardPanel.getVisibility() == View.VISIBLE) {
				menuPanel.setVisibility(View.VISIBLE);

				keyboardPanel.setVisibility(View.GONE);
			} else {
				// if back button is clicked and user name is empty, set user
				// name to 'abokyi'
				if (userName.equals("")) {
					/* Save user name */
					SharedPreferences prefs = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor edit = prefs.edit();
					edit.putString("prefUserName", "abokyi");
					edit.commit();
				}
				myTts.shutdown();
				finish();
			}
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	// month is 1-based
	public int getAge(int year, int month, int day) {
		Date now = new Date();
		int nowMonth = now.getMonth() + 1;
		int nowYear = now.getYear() + 1900;
		int age = nowYear - year;
		if (month > nowMonth) {
			age--;
		} else if (month == nowMonth) {
			int nowDay = now.getDate();
			if (day > nowDay) {
				age--;
			}
		}
		return age;
	}

	/**
	 * The ad callbacks are left empty, so ad events have no effect on this screen.
	 */
	@Override
	public void onDismissScreen(Ad ad) {
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
	}

	@Override
	public void onLeaveApplication(Ad ad) {
	}

	@Override
	public void onPresentScreen(Ad ad) {
	}

	@Override
	public void onReceiveAd(Ad ad) {
	}

}
