/*
 * Wraps a single PresetMenu as one bottom tab; the menu is fixed at construction.
 */
package com.cydetia.view.main.model;

import com.cydetia.view.app.model.PresetMenu;

/**
 * 底部tab: one preset menu
 */
public class TabModel {

	private final PresetMenu menu;

	public TabModel(PresetMenu menu) {
		this.menu = menu;
	}

	public PresetMenu getMenu() {
		return menu;
	}
}
