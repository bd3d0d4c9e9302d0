/*
 * An image view showing the platform speaker icon that blinks after start and stops blinking on
 * stop.
 */
package com.cydetia.mobile.android.framework.component.media.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * 播放动画: blinks while a sound plays.
 */
public class AudioPlayerImageView extends ImageView {

	public AudioPlayerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setImageResource(android.R.drawable.ic_lock_silent_mode_off);
	}

	public void start() {
		// Fades from full to 20% opacity over 500 ms; REVERSE with INFINITE repeats runs it back
		// and forth, so one blink takes a second.
		Animation blink = new AlphaAnimation(1f, 0.2f);
		blink.setDuration(500);
		blink.setRepeatMode(Animation.REVERSE);
		blink.setRepeatCount(Animation.INFINITE);
		startAnimation(blink);
	}

	public void stop() {
		clearAnimation();
	}
}
