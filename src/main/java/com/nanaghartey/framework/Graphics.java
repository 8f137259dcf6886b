/*
 * Image loading and drawing for the screens. PixmapFormat picks the bitmap configuration used when
 * decoding; RGB565 keeps no alpha.
 */
package com.nanaghartey.framework;

/**
 * Draws into a 320x480 frame buffer, the space of every coordinate in the screens.
 */
public interface Graphics {
	public static enum PixmapFormat {
		ARGB4444, RGB565
	}

	/**
	 * Loads an image from the assets; a missing file is an error that names it.
	 */
	public Pixmap newPixmap(String fileName, PixmapFormat format);

	public void drawPixmap(Pixmap pixmap, float x, float y);
}
