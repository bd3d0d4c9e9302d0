package com.cydetia.view.other.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

/**
 * 应用按钮: a plain button whose text is the "right text".
 */
public class CydetiaButton extends Button {

	public CydetiaButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAllCaps(false);
	}

	public TextView getRightText() {
		return this;
	}
}
