/*
 * A frame holding one full-width, centred horizontal progress bar with a range of 0 to 100;
 * callers set its value through getProgressView.
 */
package com.cydetia.view.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 加载进度: a horizontal progress bar from 0 to 100.
 */
public class NotifyProgressView extends FrameLayout {

	private final ProgressBar progressView;

	public NotifyProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressView = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// A max of 100 matches the progress values 0, 50 and 100 published by loadHomePage.
		progressView.setMax(100);
		addView(progressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public ProgressBar getProgressView() {
		return progressView;
	}
}
