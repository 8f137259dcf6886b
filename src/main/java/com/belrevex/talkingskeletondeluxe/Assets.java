/*
 * Static fields that every screen shares. They are null until they are assigned. guitar is the
 * only Music; the other sounds are short Sound effects and the rest are Pixmaps.
 */
package com.belrevex.talkingskeletondeluxe;

import com.nanaghartey.framework.Music;
import com.nanaghartey.framework.Pixmap;
import com.nanaghartey.framework.Sound;

/**
 * The images and sounds that LoadingScreen loads and the other screens use.
 */
public class Assets {
	public static Pixmap background, napping, listening, smoke, bashGuitar, ball, next, playMusic,
			love, mic, moreApps, crossPromo, twitter, fb;
	public static Sound fart, laughOne, playball, balling, nap, burningUp, footOff, smoking;
	public static Music guitar;
}
