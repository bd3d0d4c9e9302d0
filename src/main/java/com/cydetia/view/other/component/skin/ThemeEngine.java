package com.cydetia.view.other.component.skin;

import com.cydetia.mobile.android.framework.DJUtil;

/**
 * 皮肤引擎: theme properties ("titleColor", "titleBackGroundColor", "titleBackGroundOpacity", ...).
 * This build installs no theme pack, so every property is unset and colours are the app's own.
 */
public class ThemeEngine {

	private static final ThemeEngine INSTANCE = new ThemeEngine();

	public static ThemeEngine getInstance() {
		return INSTANCE;
	}

	public String getProperties(String key) {
		return null;
	}

	public int getColor(String key, int defaultColorRes) {
		return DJUtil.application().getResources().getColor(defaultColorRes);
	}
}
