/*
 * Implements PersonProvider with blocking HTTP GET requests through BaseHttpProvider. Each
 * response is parsed with JSONUtil, and the addresses come from Configuration. These calls block,
 * so they belong on a background thread, which PersonServiceImpl provides.
 */
package com.cydetia.view.me.provider.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.esn.model.personInfo.MPersonAccount;
import com.cydetia.mobile.esn.model.personInfo.MPersonComplete;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.me.provider.PersonProvider;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonProviderImpl extends BaseHttpProvider implements PersonProvider {

	public PersonProviderImpl(Context context) {
		super(context);
	}

	@Override
	public List<MPersonAccount> findAccounts() throws AppException {
		// The anonymous TypeToken subclass keeps the List<MPersonAccount> element type, which
		// would otherwise be erased, so the parser can build the right list.
		return JSONUtil.parseJSON(requestGet(Configuration.getPersonAccounts(mContext)), new TypeToken<List<MPersonAccount>>() {
		}.getType());
	}

	@Override
	public MPersonComplete find(String personID, String communityID) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		// Both IDs are sent as request parameters exactly as passed, including null values.
		params.put("personID", personID);
		params.put("communityID", communityID);
		return JSONUtil.parseJSON(requestGet(Configuration.getPersonFind(mContext), params), MPersonComplete.class);
	}
}
