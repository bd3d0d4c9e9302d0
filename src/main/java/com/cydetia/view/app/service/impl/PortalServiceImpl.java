/*
 * Runs the portal calls off the main thread: each method wraps a provider call from
 * ProviderFactory in an MAsyncTask that hands its result to the caller's handler. loadHomePage
 * keeps one HTML file per person and community on disk, with a "success" marker beside it and
 * version strings in two caches. It rewrites the page only when the server sends new HTML.
 * loadPresetMenu fetches the menus, replaces the community's stored copy and answers with the
 * stored rows.
 */
package com.cydetia.view.app.service.impl;

import android.content.Context;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.provider.TopicReceiveProvider;
import com.cydetia.view.app.service.PortalService;
import com.cydetia.view.app.ui.AppBaseFragment;
import com.cydetia.view.main.model.Response;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.util.DJFileUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

public class PortalServiceImpl extends BaseService implements PortalService {

	public PortalServiceImpl(Context context) {
		super(context);
	}

	@Override
	public void loadHomePage(final String communityID, final boolean cacheMode, final String portalID,
			DataCallbackHandler<Void, Integer, Response<String>> handler) {
		new MAsyncTask<Void, Integer, Response<String>>(handler) {
			@Override
			protected Response<String> doBackground(Void... params) {
				publishProgress(0);
				String personID = DJCacheUtil.readPersonID();
				// 个人门户文件夹: <pid>/<pid>_<cid>portal.html, "success" once a page is complete
				File folder = new File(DJFileUtil.getPortalFolder() + "/" + personID);
				// Example: person p1 and community c9 give <portal folder>/p1/p1_c9portal.html and
				// the keys p1_c9htmlVersion and p1_sourceVersion, so one source version is shared
				// by all of p1's communities.
				File page = new File(folder, personID + "_" + communityID + "portal.html");
				File success = new File(folder, "success");
				String htmlKey = personID + "_" + communityID + "htmlVersion";
				String sourceKey = personID + "_sourceVersion";
				// A page counts as complete only when its marker also exists. A page whose write
				// was cut off is therefore neither served in cacheMode nor reported to the server
				// by version.
				boolean cached = page.exists() && success.exists();
				if (cacheMode && cached) {
					publishProgress(100);
					return new Response<String>(AppBaseFragment.RESPONSE_CODE_SUCCESS, null, page.getAbsolutePath());
				}

				// The html version is sent only for a complete page, so a missing or partial page
				// makes the request with a null version.
				Map<String, String> home = ProviderFactory.getPortalHttpProvider(mContext).loadHomePage(communityID,
						portalID != null ? portalID : DJCacheUtil.readMainPageID(communityID, personID),
						cached ? DJCacheUtil.read(htmlKey) : null, CacheAppData.read(mContext, sourceKey));
				publishProgress(50);
				if (home.get("html") != null) {
					// The marker is removed first and written again only after the page, so until
					// the new page is fully written no marker exists and cacheMode will not use
					// it.
					success.delete();
					page.delete();
					FileUtil.appendFile(home.get("html"), page);
					FileUtil.appendFile("", success);
					DJCacheUtil.keep(htmlKey, home.get("htmlVersion"));
					CacheAppData.keep(mContext, sourceKey, home.get("sourceVersion"));
				}
				publishProgress(100);
				// The local path is returned even when no HTML came back, pointing at whatever
				// page is already on disk. The response code is parsed from the server's string.
				return new Response<String>(Integer.valueOf(home.get("code")), home.get("msg"), page.getAbsolutePath());
			}
		}.execute();
	}

	@Override
	public void listMyCommunityPortal(final String communityID, final String personID, final int isDefault,
			DataCallbackHandler<Void, Void, List<MCommunity>> handler) {
		new MAsyncTask<Void, Void, List<MCommunity>>(handler) {
			@Override
			protected List<MCommunity> doBackground(Void... params) {
				return ProviderFactory.getPortalListHttpProvider(mContext).listMyCommunityPortal(communityID,
						personID, isDefault);
			}
		}.execute();
	}

	@Override
	public void loadPresetMenu(final String communityID, DataCallbackHandler<Void, Void, List<PresetMenu>> handler) {
		new MAsyncTask<Void, Void, List<PresetMenu>>(handler) {
			@Override
			protected List<PresetMenu> doBackground(Void... params) {
				List<PresetMenu> menus = ProviderFactory.getPortalHttpProvider(mContext).listPresetMenu(communityID);
				for (PresetMenu menu : menus) {
					// 底部菜单以JSON保存，loadPresetMenuByID 读回
					if (menu.getButtom() != null) {
						menu.setButtomJson(JSONUtil.toJSON(menu.getButtom()));
					}
				}
				TopicReceiveProvider store = ProviderFactory.getTopicReceiveProvider(mContext);
				// Replaces the community's stored menus, then answers what the store reads back
				// rather than the fetched list.
				store.deleteAndSave(communityID, menus);
				return store.list(communityID);
			}
		}.execute();
	}
}
