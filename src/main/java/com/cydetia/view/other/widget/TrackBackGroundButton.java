package com.cydetia.view.other.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

/**
 * 主题背景按钮: a button whose background follows the theme colour (see CustomView); its text is
 * the "right text".
 */
public class TrackBackGroundButton extends Button {

	public TrackBackGroundButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAllCaps(false);
	}

	public TextView getRightText() {
		return this;
	}
}
