package com.cydetia.mobile.android.framework.component.media.handler;

/**
 * 播放监听.
 */
public interface IPlayerListener {

	void onPlayStop();

	void onPlayStart();

	void onProgress(int time);

	/** 时长（秒）, known once the sound is prepared */
	void onDurationGaint(int second);
}
