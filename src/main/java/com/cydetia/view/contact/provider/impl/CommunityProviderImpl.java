/*
 * Each call sends its parameters to the address Configuration gives for it and parses the JSON
 * reply with JSONUtil. Join is a POST and the rest are GETs; listAllCommunity sends no parameters.
 */
package com.cydetia.view.contact.provider.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.mobile.esn.model.community.MCommunityInfo;
import com.cydetia.view.contact.provider.CommunityProvider;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.model.KeyValue;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityProviderImpl extends BaseHttpProvider implements CommunityProvider {

	public CommunityProviderImpl(Context context) {
		super(context);
	}

	@Override
	public MCommunity accessCommunity(String personID, String communityID) throws AppException {
		// personID and communityID are sent under those names; getCommunityMsg and joinCommunity
		// build the same pair.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("personID", personID);
		parameters.put("communityID", communityID);
		return JSONUtil.parseJSON(requestGet(Configuration.accessCommunity(mContext), parameters), MCommunity.class);
	}

	@Override
	public List<KeyValue<MCommunity, Integer>> getCommunityMsg(String personID, String communityID) throws AppException {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("personID", personID);
		parameters.put("communityID", communityID);
		// The anonymous TypeToken subclass keeps the nested generic type, which a plain class
		// literal would lose to erasure, so Gson builds KeyValue elements instead of maps.
		return JSONUtil.parseJSON(requestGet(Configuration.getCommunityMsg(mContext), parameters),
				new TypeToken<List<KeyValue<MCommunity, Integer>>>() {}.getType());
	}

	@Override
	public MCommunityInfo joinCommunity(String personID, String communityID) throws AppException {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("personID", personID);
		parameters.put("communityID", communityID);
		// Answers an MCommunityInfo, whose failTag callers check, rather than the community
		// itself.
		return JSONUtil.parseJSON(requestPost(Configuration.joinCommunity(mContext), parameters), MCommunityInfo.class);
	}

	@Override
	public List<MCommunity> listAllCommunity() throws AppException {
		// Uses the same TypeToken approach for a plain list of MCommunity.
		return JSONUtil.parseJSON(requestGet(Configuration.getCommunityList(mContext)),
				new TypeToken<List<MCommunity>>() {}.getType());
	}
}
