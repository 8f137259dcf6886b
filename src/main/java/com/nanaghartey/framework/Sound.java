/*
 * A short effect played at the given volume; it is restarted if it is already playing.
 */
package com.nanaghartey.framework;

public interface Sound {
	public void play(float volume);
}
