/*
 * Controls a long, loopable track: start, stop, looping and volume.
 */
package com.nanaghartey.framework;

public interface Music {
	/**
	 * Plays from where it is; after stop(), plays again from the start.
	 */
	public void play();

	public void stop();

	public void setLooping(boolean looping);

	public void setVolume(float volume);

	public boolean isPlaying();
}
