/*
 * Wraps one prepared MediaPlayer per asset and serves as both Music and Sound. The prepared flag
 * follows the player's state. stop() leaves the player needing prepare() again, and play() redoes
 * it, so a stopped track can be replayed from the start.
 */
package com.nanaghartey.framework.impl;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.nanaghartey.framework.Music;
import com.nanaghartey.framework.Sound;

import java.io.IOException;

/**
 * An asset played by a MediaPlayer: as Music, and as a Sound that starts again from the top.
 */
public class AndroidMusic implements Music, Sound {
	private final MediaPlayer mediaPlayer = new MediaPlayer();
	/**
	 * Cleared by stop(), so that the next play() prepares the player again.
	 */
	private boolean prepared;

	public AndroidMusic(AssetFileDescriptor descriptor) throws IOException {
		mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
				descriptor.getLength());
		mediaPlayer.prepare();
		prepared = true;
	}

	@Override
	public void play() {
		// Returns early when the player is already playing, so a second call does not restart it.
		if (mediaPlayer.isPlaying())
			return;
		try {
			if (!prepared) {
				mediaPlayer.prepare();
				prepared = true;
			}
			mediaPlayer.start();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void play(float volume) {
		setVolume(volume);
		// A sound that is still playing jumps back to the start instead of being ignored;
		// otherwise it plays, preparing again if needed.
		if (mediaPlayer.isPlaying())
			mediaPlayer.seekTo(0);
		else
			play();
	}

	@Override
	public void stop() {
		mediaPlayer.stop();
		// The player cannot start again until it has been prepared.
		prepared = false;
	}

	@Override
	public void setLooping(boolean looping) {
		mediaPlayer.setLooping(looping);
	}

	@Override
	public void setVolume(float volume) {
		mediaPlayer.setVolume(volume, volume);
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}
}
