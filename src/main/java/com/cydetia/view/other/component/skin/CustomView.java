package com.cydetia.view.other.component.skin;

import android.view.View;

/**
 * 皮肤控件: a view that takes the theme colour as its background (type 0, the only type used).
 */
public class CustomView {

	private final View view;
	private final int color;

	public CustomView(View view, int type, int color) {
		this.view = view;
		this.color = color;
	}

	public void apply() {
		view.setBackgroundColor(color);
	}
}
