package com.belrevex.talkingskeletondeluxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.view.KeyEvent;

import com.nanaghartey.framework.Graphics;
import com.nanaghartey.framework.impl.AndroidGame;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	// the placeholder art's colours
	static final int BACKGROUND = 0x1f3b5c, LISTEN = 0x1f5c3b, NAPPING = 0x2b2b55, PLAY = 0xf0c000,
			DANCE = 0x6a2ca0, BELLY = 0x8b5a00, SMOKING = 0x505050, BALLING = 0xc06000,
			FEET = 0x006a6a, FIRE = 0xc01010, SPEAK = 0xb03060;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Every player the app creates, in creation order; playing() searches them all, and
	 * pickTrack() takes the last one as the track's.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();
	private ActivityController<TalkingBabyBoy> controller;
	private TalkingBabyBoy game;

	@Before
	public void launch() {
		// Must come before the activity is built, so the players LoadingScreen creates already get
		// the fake microphone and the 1000 ms clip length.
		Device.install();
		// Keys each asset's source on its offset alone, so the fresh descriptor that playing()
		// opens for the same asset gives an equal DataSource.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// These statics are reset so that state left by an earlier test does not carry into this
		// one.
		BabyScreen.BabyScreenOn = false;
		LoadingScreen.progressD = null;
		controller = Robolectric.buildActivity(TalkingBabyBoy.class).setup();
		game = controller.get();
		// LoadingScreen loads every asset, then the menu shows
		for (int i = 0; i < 100 && !close(PLAY, Device.pixel(game, 90, 70)); i++)
			Device.run(0.1);
		Device.run(0.2);
	}

	@After
	public void close() {
		// Pause is skipped once the activity is finishing; stop and destroy always run.
		if (!game.isFinishing())
			controller.pause();
		controller.stop().destroy();
	}

	@Test
	public void launchLoadsEveryAssetAndDrawsTheMenu() {
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading…", shadowOf(dialog).getTitle().toString());
		// The loading dialog was shown, then dismissed once every asset had loaded.
		assertFalse(dialog.isShowing());
		for (Object asset : new Object[] { Assets.background, Assets.napping, Assets.listening,
				Assets.smoke, Assets.bashGuitar, Assets.ball, Assets.next, Assets.playMusic, Assets.love,
				Assets.mic, Assets.moreApps, Assets.crossPromo, Assets.twitter, Assets.fb, Assets.fart,
				Assets.laughOne, Assets.playball, Assets.balling, Assets.nap, Assets.burningUp,
				Assets.footOff, Assets.smoking, Assets.guitar })
			assertNotNull(asset);
		assertColour(BACKGROUND, 20, 20);
		assertColour(PLAY, 90, 70);
		assertColour(0xd04040, 5, 380);
		assertColour(0x40a040, 110, 380);
		assertColour(0x4040d0, 217, 380);
		assertColour(0x3b5998, 279, 202);
		assertColour(0x1da1f2, 282, 268);
		assertTrue(ads().contains("interstitial YOUR_AD_UNIT_ID: loadAd"));
	}

	@Test
	public void aMissingImageIsAnErrorThatNamesIt() {
		try {
			game.getGraphics().newPixmap("dancing/action3_163.jpg", Graphics.PixmapFormat.RGB565);
			// fail() throws an AssertionError, which is not a RuntimeException, so the catch below
			// does not swallow it.
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("dancing/action3_163.jpg"));
		}
	}

	@Test
	public void playShowsAnInterstitialAndOpensTheSkeleton() {
		play();
		// A single show means tapping Play shows exactly one interstitial.
		assertEquals(1, shows());
		assertTrue(BabyScreen.BabyScreenOn);
		assertColour(DANCE, 160, 8);
	}

	@Test
	public void menuLinksOpenTheirPages() {
		String store = "http://play.google.com/store/apps/details?id=com.belrevex.";
		assertOpens(store + "talkingpenguin", 50, 420);
		assertOpens(store + "perfectpiano", 160, 420);
		assertOpens(store + "talkingbabyboy", 270, 420);
		assertOpens("http://twitter.com/examplestudio", 295, 285);
		assertOpens("http://www.facebook.com/examplestudio", 295, 220);
	}

	@Test
	public void skeletonDancesToTheLoopingGuitarThenGoesIdle() {
		play();
		assertColour(DANCE, 160, 8);
		assertTrue(playing("guitar.ogg"));
		assertTrue(Assets.guitar.isPlaying());
		// With 0.6 s already spent in play(), the skeleton is still dancing about 15.1 s after the
		// tap, and idle by 16.6 s.
		Device.run(14.5);
		assertColour(DANCE, 160, 8);
		assertTrue(Assets.guitar.isPlaying());
		Device.run(1.5);
		assertColour(LISTEN, 160, 8);
		assertFalse(Assets.guitar.isPlaying());
		assertTrue(playing("laugh_one.ogg"));
	}

	@Test
	public void eachTouchRegionPlaysItsSoundAndFramesForItsTime() {
		play();
		// Each row holds x, y, the sound asset, the frame colour and the seconds that action
		// lasts.
		Object[][] regions = { { 160, 150, "burning_up.ogg", FIRE, 5 }, { 160, 240, "fart.ogg", BELLY, 3 },
				{ 160, 350, "foot_off.ogg", FEET, 4 }, { 160, 450, "snooring.ogg", NAPPING, 7 },
				{ 30, 110, "smoking.ogg", SMOKING, 6 }, { 30, 240, "balling.ogg", BALLING, 11 } };
		for (Object[] region : regions) {
			Device.tap(game, (Integer) region[0], (Integer) region[1]);
			assertTrue((String) region[2], playing((String) region[2]));
			assertFalse(Assets.guitar.isPlaying());
			assertColour((Integer) region[3], 160, 8);
			// Balling has a second sound: playball.ogg starts between 6.8 s and 7.8 s after the
			// tap (0.3 s from tap, plus 6.5, plus 1).
			if (region[2].equals("balling.ogg")) {
				Device.run(6.5);
				assertFalse(playing("playball.ogg"));
				Device.run(1);
				assertTrue(playing("playball.ogg"));
			}
			// Stops 0.3 s before the action ends. Fire's 5 s: 0.3 from tap plus 4.4 gives 4.7 s,
			// still FIRE, and the next second reaches 5.7 s. Balling: 7.8 plus 2.9 gives 10.7 s of
			// its 11.
			Device.run((Integer) region[4] - 0.6 - (region[2].equals("balling.ogg") ? 7.5 : 0));
			assertColour((Integer) region[3], 160, 8);
			Device.run(1);
			int idle = Device.pixel(game, 160, 8);
			// The microphone always hears the tone, so an idle skeleton may already be repeating
			// it; either frame counts as idle.
			assertTrue(Integer.toHexString(idle), close(LISTEN, idle) || close(SPEAK, idle));
		}
		// This region brings the guitar and the dance back.
		Device.tap(game, 30, 380);
		assertTrue(Assets.guitar.isPlaying());
		assertColour(DANCE, 160, 8);
	}

	@Test
	public void aChosenTrackPlaysWhileTheSkeletonDancesUntilItEnds() {
		play();
		ShadowMediaPlayer track = pickTrack();
		assertEquals(ShadowMediaPlayer.State.STARTED, track.getState());
		assertTrue(BabyScreen.TrackPlaying);
		// guitar.ogg lasts about two seconds: at 1.5 s after the pick it still plays, and by 2.5 s
		// it has ended.
		Device.run(1.5);
		assertColour(DANCE, 160, 8);
		assertTrue(BabyScreen.TrackPlaying);
		Device.run(1);
		assertFalse(BabyScreen.TrackPlaying);
		assertColour(LISTEN, 160, 8);
	}

	@Test
	public void aTouchRegionPausesTheTrack() {
		play();
		ShadowMediaPlayer track = pickTrack();
		Device.tap(game, 160, 350);
		assertEquals(ShadowMediaPlayer.State.PAUSED, track.getState());
		assertEquals(2, BabyScreen.TrackState);
		assertColour(FEET, 160, 8);
	}

	@Test
	public void aCancelledOrUnplayablePickChangesNothing() throws Exception {
		play();
		Device.tap(game, 290, 110);
		ShadowActivity.IntentForResult picker = shadowOf(game).getNextStartedActivityForResult();
		// A cancelled pick must change nothing. After it, a text file that is neither Ogg nor
		// audio that AudioSystem reads makes the decoder's provider return null, which the app
		// reports with a toast.
		shadowOf(game).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
		File text = folder.newFile("notes.txt");
		Files.write(text.toPath(), "not audio".getBytes());
		Device.decode(text);
		shadowOf(game).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
		assertEquals("This file can't be played", ShadowToast.getTextOfLatestToast());
		assertFalse(BabyScreen.TrackPlaying);
		Device.run(0.5);
		assertColour(LISTEN, 160, 8);
	}

	@Test
	public void idleSkeletonRepeatsWhatItHears() {
		play();
		List<byte[]> played = new ArrayList<>();
		// Data is cloned because the array passed in may be reused for the next write.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.add(data.clone()));
		Device.tap(game, 160, 350);
		// The feet action lasts 4 s; at 4.5 s after the tap the skeleton is idle and recording.
		Device.run(4.2);
		assertColour(LISTEN, 160, 8);
		assertTrue(AndroidGame.Recording);
		Device.run(13);
		assertFalse(AndroidGame.Recording);
		assertColour(SPEAK, 160, 8);
		int bytes = 0;
		for (byte[] data : played)
			bytes += data.length;
		// 13 s of 16-bit mono at 44.1 kHz, the tone that the microphone heard
		assertEquals(13 * 88200, bytes, 88200);
		// The fake microphone's tone peaks at 8000, so a buffer of it passes loud()'s 4000
		// threshold.
		assertTrue(loud(played.get(0)));
		// Speaking lasts more than 8 s but less than 11 s. Recording then resumes within 2 s more,
		// not at once.
		Device.run(8);
		assertColour(SPEAK, 160, 8);
		Device.run(3);
		assertColour(LISTEN, 160, 8);
		assertFalse(AndroidGame.Recording);
		Device.run(2);
		assertTrue(AndroidGame.Recording);
	}

	@Test
	public void micButtonShowsAnInterstitialAndOpensTheAssistant() {
		play();
		Device.tap(game, 290, 240);
		// One show came from Play and one from the mic button.
		assertEquals(2, shows());
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(PersonalAssistant.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void moreAppsButtonOpensTheStoreSearch() {
		play();
		assertOpens("http://play.google.com/store/search?q=pub:SampleStudio", 290, 380);
	}

	@Test
	public void pauseAndResumeStopAndRestartGuitarAndTrack() throws Exception {
		play();
		controller.pause();
		assertFalse(Assets.guitar.isPlaying());
		controller.resume();
		Device.run(0.2);
		assertTrue(Assets.guitar.isPlaying());
		// Resuming showed a second interstitial.
		assertEquals(2, shows());
		ShadowMediaPlayer track = pickTrack();
		controller.pause();
		assertEquals(ShadowMediaPlayer.State.PAUSED, track.getState());
		controller.resume();
		assertEquals(ShadowMediaPlayer.State.STARTED, track.getState());
		int before = shows();
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(before + 1, shows());
	}

	private void play() {
		Device.tap(game, 150, 130);
		Device.run(0.3);
	}

	/** Chooses the guitar's two seconds of Ogg Vorbis with the Music button. */
	private ShadowMediaPlayer pickTrack() {
		Device.tap(game, 290, 110);
		ShadowActivity.IntentForResult picker = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		assertEquals("audio/*", picker.intent.getType());
		// Path is relative to the working directory, the project root under Maven.
		File track = new File("src/main/assets/guitar.ogg");
		Device.decode(track);
		shadowOf(game).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(track)));
		// Creating the track's player is the last creation in this flow, so it is the last entry
		// of players.
		return players.get(players.size() - 1);
	}

	private boolean playing(String asset) {
		try (AssetFileDescriptor fd = game.getAssets().openFd(asset)) {
			// Builds the source exactly as the app does for this asset, so equals() matches once
			// the offset transform in launch() is in place.
			DataSource source = DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			for (ShadowMediaPlayer player : players)
				if (source.equals(player.getDataSource()) && player.getState() == ShadowMediaPlayer.State.STARTED)
					return true;
			return false;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private void assertOpens(String url, int x, int y) {
		Device.tap(game, x, y);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}

	private void assertColour(int expected, int x, int y) {
		int actual = Device.pixel(game, x, y);
		assertTrue(Integer.toHexString(expected) + " at " + x + "," + y + " is " + Integer.toHexString(actual),
				close(expected, actual));
	}

	/**
	 * Compares blue, green and red bytes separately, allowing 14 per channel. For example,
	 * 0x1f3b5c against 0x2b3b5c differs by 12 in red only, so the two are close.
	 */
	static boolean close(int expected, int actual) {
		for (int shift = 0; shift < 24; shift += 8)
			if (Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) > 14)
				return false;
		return true;
	}

	/**
	 * Samples are little-endian 16-bit: the low byte is masked to stay unsigned, and the high byte
	 * keeps its sign through the shift.
	 */
	private static boolean loud(byte[] data) {
		for (int i = 0; i + 1 < data.length; i += 2)
			if (Math.abs((short) (data[i] & 0xff | data[i + 1] << 8)) > 4000)
				return true;
		return false;
	}

	private static String ads() {
		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads"))
			log.append(item.msg).append('\n');
		return log.toString();
	}

	private static int shows() {
		// The limit -1 keeps trailing empty pieces, so the piece count minus one is the number of
		// ": show" lines. "x: show\n" splits into two pieces, which counts as 1.
		return ads().split(": show", -1).length - 1;
	}
}
