package com.nanaghartey.framework;

/**
 * An image loaded by Graphics.newPixmap, drawn with Graphics.drawPixmap.
 */
public interface Pixmap {
}
