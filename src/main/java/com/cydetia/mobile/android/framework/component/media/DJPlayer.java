package com.cydetia.mobile.android.framework.component.media;

import android.media.MediaPlayer;

import com.cydetia.mobile.android.framework.component.media.handler.IPlayerListener;

/**
 * 语音播放: one sound at a time; its listener hears the start, the duration and the stop.
 */
public class DJPlayer {

	private static DJPlayer sPlayer;

	private MediaPlayer mediaPlayer;

	private IPlayerListener listener;

	public static synchronized DJPlayer player() {
		if (sPlayer == null) {
			sPlayer = new DJPlayer();
		}
		return sPlayer;
	}

	/**
	 * Stops the sound playing (its listener hears onPlayStop) and plays the file; a file that
	 * cannot be played stops at once.
	 */
	public void play(String path, IPlayerListener playerListener) {
		stop();
		listener = playerListener;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stop();
			}
		});
		try {
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
		} catch (Exception e) {
			stop();
			return;
		}
		playerListener.onDurationGaint(mediaPlayer.getDuration() / 1000);
		mediaPlayer.start();
		playerListener.onPlayStart();
	}

	/** Stops the sound playing, if any, and tells its listener. */
	public void stop() {
		if (mediaPlayer == null) {
			return;
		}
		mediaPlayer.release();
		mediaPlayer = null;
		IPlayerListener stopped = listener;
		listener = null;
		if (stopped != null) {
			stopped.onPlayStop();
		}
	}
}
