/*
 * Fetches a person's portal communities with an HTTP GET and converts the JSON array reply into
 * MCommunity beans.
 */
package com.cydetia.view.app.provider.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.view.app.provider.PortalListHttpProvider;
import com.cydetia.view.main.util.Configuration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PortalListHttpProviderImpl extends BaseHttpProvider implements PortalListHttpProvider {

	public PortalListHttpProviderImpl(Context context) {
		super(context);
	}

	@Override
	public List<MCommunity> listMyCommunityPortal(String communityID, String personID, Integer isDefault) throws AppException {
		// The three arguments become the request's query parameters under the same names;
		// isDefault is sent as an Integer.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("communityID", communityID);
		parameters.put("personID", personID);
		parameters.put("isDefault", isDefault);

		String response = requestGet(Configuration.getMyCommunityPortal(mContext), parameters);
		// The reply is parsed as a list of maps, one map per community.
		List<Map<String, String>> jsonList = (List<Map<String, String>>) JSONUtil.parseJSON(response,
				List.class);
		// A null parse result gives an empty list, never null; for example, a reply of 3 objects
		// yields 3 beans in reply order.
		List<MCommunity> communityList = new ArrayList<MCommunity>(jsonList == null ? 0 : jsonList.size());
		for (int i = 0; i < (jsonList == null ? 0 : jsonList.size()); i++) {
			MCommunity community = JSONUtil.mapToBean(jsonList.get(i), MCommunity.class);
			communityList.add(community);
		}
		return communityList;
	}

}
