/*
 * Runs its work in MAsyncTask's background step. The local notification DAO is queried by example,
 * with only the person ID set and the order "time DESC". Each row is added to a list under its
 * community ID. The LinkedHashMap keeps insertion order, so communities come out in the order of
 * their newest notification, and each list stays newest first.
 */
package com.cydetia.view.main.util;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.activity.BaseActivity;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.view.main.model.MLocalNotification;
import com.cydetia.view.main.provider.impl.LocalNotificationDao;
import com.cydetia.view.other.cache.DJCacheUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the signed-in person's local notifications, newest first, grouped by community ID
 * (none without a signed-in person).
 */
public class NotificationAllDBTask extends MAsyncTask<Void, Void, Map<String, List<Map<String, Object>>>> {

	private final BaseActivity mContext;

	public NotificationAllDBTask(BaseActivity context, DataCallbackHandler<Void, Void, Map<String, List<Map<String, Object>>>> handler) {
		super(handler);
		mContext = context;
	}

	@Override
	protected Map<String, List<Map<String, Object>>> doBackground(Void... params) {
		Map<String, List<Map<String, Object>>> all = new LinkedHashMap<String, List<Map<String, Object>>>();
		String personID = DJCacheUtil.readPersonID();
		// Without a signed-in person, the handler gets an empty map, not null.
		if (StringUtil.isEmpty(personID)) {
			return all;
		}
		MLocalNotification example = new MLocalNotification(personID, null, null, null, null);
		for (Map<String, Object> row : new LocalNotificationDao(mContext).query(example, "time DESC")) {
			// String.valueOf turns a missing community ID into the key "null".
			String communityID = String.valueOf(row.get("communityID"));
			if (!all.containsKey(communityID)) {
				all.put(communityID, new ArrayList<Map<String, Object>>());
			}
			all.get(communityID).add(row);
		}
		return all;
	}
}
