/*
 * Turns asset files into players. Both music and sounds come from the same loader, so every Sound
 * is a full AndroidMusic with its own MediaPlayer, opened and prepared as soon as it is created. A
 * file that cannot be opened or prepared becomes a RuntimeException that names it.
 */
package com.nanaghartey.framework.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;

import com.nanaghartey.framework.Audio;
import com.nanaghartey.framework.Music;
import com.nanaghartey.framework.Sound;

import java.io.IOException;

public class AndroidAudio implements Audio {
	private final AssetManager assets;

	public AndroidAudio(Activity activity) {
		// Makes the hardware volume keys adjust the music stream while this activity is in front.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.assets = activity.getAssets();
	}

	@Override
	public Music newMusic(String fileName) {
		return load(fileName);
	}

	@Override
	public Sound newSound(String fileName) {
		return load(fileName);
	}

	private AndroidMusic load(String fileName) {
		// The descriptor is closed when the block exits, after AndroidMusic has set its player's
		// data source from it and prepared it.
		try (AssetFileDescriptor descriptor = assets.openFd(fileName)) {
			return new AndroidMusic(descriptor);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load '" + fileName + "'", e);
		}
	}
}
