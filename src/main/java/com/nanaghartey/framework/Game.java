/*
 * What every screen reaches through its game: input, drawing, audio and screen switching.
 */
package com.nanaghartey.framework;

public interface Game {

	public Input getInput();

	public Graphics getGraphics();

	public Audio getAudio();

	public void setScreen(Screen screen);

	public Screen getStartScreen();
}
