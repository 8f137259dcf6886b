/*
 * AndroidGame implements these. rec records until the static Recording flag is cleared, and
 * playRec replays that recording.
 */
package com.nanaghartey.framework.impl;

/**
 * The calls that screens make on the activity.
 */
public interface ActivityListener {
	public void showInterstitial();

	public void loadTrack();

	public void pauseTrack();

	public void resumeTrack();

	public void rec();

	public void playRec();

	public void stopPlaying();
}
