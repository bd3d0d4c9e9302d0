package com.cydetia.view.app.provider;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.view.app.model.PresetMenu;

import java.util.List;
import java.util.Map;

/**
 * 门户首页与预置菜单
 */
public interface PortalHttpProvider {

	/**
	 * 门户首页: the answer's fields "code", "msg", "htmlVersion", "sourceVersion" and, when the
	 * page or its resources changed since the versions sent, "html".
	 */
	Map<String, String> loadHomePage(String communityID, String portalID, String htmlVersion,
			String sourceVersion) throws AppException;

	/** 社群的预置菜单 (with their bottom items) */
	List<PresetMenu> listPresetMenu(String communityID) throws AppException;
}
