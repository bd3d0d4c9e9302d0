package com.cydetia.view.app.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.main.model.Response;

import java.util.List;

/**
 * 门户服务: 首页、门户列表、预置菜单
 */
public interface PortalService {

	/**
	 * 门户首页: downloads the page into the person's portal folder when it changed and answers the
	 * server's code and message with the local HTML path; progress runs from 0 to 100. With cacheMode
	 * a complete local page is answered without asking the server.
	 *
	 * @param portalID null for the person's chosen main page
	 */
	void loadHomePage(String communityID, boolean cacheMode, String portalID,
			DataCallbackHandler<Void, Integer, Response<String>> handler);

	/** 社群的门户列表 (isDefault 0 or 1) */
	void listMyCommunityPortal(String communityID, String personID, int isDefault,
			DataCallbackHandler<Void, Void, List<MCommunity>> handler);

	/** 从服务器获取社群的预置菜单，保存到本地并按顺序返回 */
	void loadPresetMenu(String communityID, DataCallbackHandler<Void, Void, List<PresetMenu>> handler);
}
