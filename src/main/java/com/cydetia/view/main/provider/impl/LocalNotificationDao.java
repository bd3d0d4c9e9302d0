/*
 * Stores MLocalNotification records through the generic BaseDaoProvider, whose constructor
 * receives the table name. This class adds no queries of its own.
 */
package com.cydetia.view.main.provider.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.provider.BaseDaoProvider;
import com.cydetia.view.main.model.MLocalNotification;

/**
 * 本地通知存储 (table local_notification).
 */
public class LocalNotificationDao extends BaseDaoProvider<MLocalNotification> {

	public LocalNotificationDao(Context context) {
		super(context, "local_notification");
	}
}
