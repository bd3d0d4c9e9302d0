/*
 * Converts server menu items into local PresetMenu objects through a JSON round trip, so fields
 * are matched by their JSON names and not copied one by one.
 */
package com.cydetia.view.other.util;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.esn.model.topic.MPresetMenuMini;
import com.cydetia.view.app.model.PresetMenu;

import java.util.ArrayList;
import java.util.List;

public class ObjUtil {

	/** 服务器的精简菜单转为本地菜单 (same fields) */
	public static List<PresetMenu> convertPresetMenuMiniToLocal(List<MPresetMenuMini> minis) {
		List<PresetMenu> menus = new ArrayList<PresetMenu>();
		// An empty input gives an empty list, and the order of the items is kept.
		for (MPresetMenuMini mini : minis) {
			menus.add(JSONUtil.parseJSON(JSONUtil.toJSON(mini), PresetMenu.class));
		}
		return menus;
	}
}
