package com.cydetia.view.other.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 主题背景按钮: a CydetiaButton whose background callers set to the theme colour (see CustomView).
 */
public class TrackBackGroundButton extends CydetiaButton {

	public TrackBackGroundButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
