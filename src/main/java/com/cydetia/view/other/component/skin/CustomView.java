package com.cydetia.view.other.component.skin;

import android.view.View;
import android.widget.TextView;

/**
 * 皮肤控件: a view that takes the theme colour, as its background (type 0) or its text colour (type 1).
 */
public class CustomView {

	private final View view;
	private final int type;
	private final int color;

	public CustomView(View view, int type, int color) {
		this.view = view;
		this.type = type;
		this.color = color;
	}

	public void apply() {
		if (view == null) {
			return;
		}
		if (type == 1 && view instanceof TextView) {
			((TextView) view).setTextColor(color);
		} else {
			view.setBackgroundColor(color);
		}
	}
}
