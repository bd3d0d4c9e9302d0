/*
 * Fetches portal data over HTTP GET. Each method packs its arguments into a parameter map, sends
 * it with BaseHttpProvider.requestGet to a URL taken from Configuration, and parses the JSON
 * answer with a gson type token into either a string map or a PresetMenu list.
 */
package com.cydetia.view.app.provider.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.provider.PortalHttpProvider;
import com.cydetia.view.main.util.Configuration;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PortalHttpProviderImpl extends BaseHttpProvider implements PortalHttpProvider {

	public PortalHttpProviderImpl(Context context) {
		super(context);
	}

	@Override
	public Map<String, String> loadHomePage(String communityID, String portalID, String htmlVersion,
			String sourceVersion) throws AppException {
		// Null arguments are still put into the map; requestGet decides how to send them.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("communityID", communityID);
		parameters.put("portalID", portalID);
		// These are the versions the client already holds; the answer includes "html" only when
		// the page or its resources changed since them.
		parameters.put("htmlVersion", htmlVersion);
		parameters.put("sourceVersion", sourceVersion);
		// The anonymous TypeToken subclass keeps the generic type Map<String, String> available at
		// runtime, which a plain Map.class could not express.
		return JSONUtil.parseJSON(requestGet(Configuration.getHomePage(mContext), parameters),
				new TypeToken<Map<String, String>>() {
				}.getType());
	}

	@Override
	public List<PresetMenu> listPresetMenu(String communityID) throws AppException {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("communityID", communityID);
		// Same pattern: the TypeToken carries List<PresetMenu>, so gson builds PresetMenu elements
		// rather than generic maps.
		return JSONUtil.parseJSON(requestGet(Configuration.getPresetMenu(mContext), parameters),
				new TypeToken<List<PresetMenu>>() {
				}.getType());
	}
}
