// Stand-in for the Aliyun push SDK (not the real SDK), written for this app's callers only.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送广播接收基类。onReceive 按 action 把广播分发给下列回调（广播由测试以普通 Intent 发出）：
 * <ul>
 * <li>{@link #ACTION_NOTIFICATION} -> onNotification(ctx, title, summary, extraMap as Map)</li>
 * <li>{@link #ACTION_MESSAGE} -> onMessage(ctx, CPushMessage(messageId, title, content, traceInfo))</li>
 * <li>{@link #ACTION_NOTIFICATION_OPENED} -> onNotificationOpened(ctx, title, summary, extraMap as String)</li>
 * <li>{@link #ACTION_NOTIFICATION_CLICKED_WITH_NO_ACTION} -> onNotificationClickedWithNoAction(ctx, title, summary, extraMap as String)</li>
 * <li>{@link #ACTION_NOTIFICATION_REMOVED} -> onNotificationRemoved(ctx, messageId)</li>
 * <li>{@link #ACTION_NOTIFICATION_RECEIVED_IN_APP} -> onNotificationReceivedInApp(ctx, title, summary,
 * extraMap as Map, openType, openActivity, openUrl)</li>
 * </ul>
 * String extras: "title", "summary", "content", "messageId", "traceInfo", "openActivity", "openUrl";
 * int extra "openType" (0 when absent); "extraMap" is a JSON object string, passed as is to the String
 * callbacks and converted to Map&lt;String,String&gt; (empty when absent) for the Map callbacks; a string
 * that is not a JSON object throws IllegalArgumentException. Other actions are ignored.
 */
public abstract class MessageReceiver extends BroadcastReceiver {

	public static final String ACTION_NOTIFICATION = "com.alibaba.sdk.android.push.RECEIVE_NOTIFICATION";
	public static final String ACTION_MESSAGE = "com.alibaba.sdk.android.push.RECEIVE_MESSAGE";
	public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.sdk.android.push.NOTIFICATION_OPENED";
	public static final String ACTION_NOTIFICATION_CLICKED_WITH_NO_ACTION = "com.alibaba.sdk.android.push.NOTIFICATION_CLICKED_WITH_NO_ACTION";
	public static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.sdk.android.push.NOTIFICATION_REMOVED";
	public static final String ACTION_NOTIFICATION_RECEIVED_IN_APP = "com.alibaba.sdk.android.push.NOTIFICATION_RECEIVED_IN_APP";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String title = intent.getStringExtra("title");
		String summary = intent.getStringExtra("summary");
		String extraMap = intent.getStringExtra("extraMap");
		if (ACTION_NOTIFICATION.equals(action)) {
			onNotification(context, title, summary, toMap(extraMap));
		} else if (ACTION_MESSAGE.equals(action)) {
			CPushMessage message = new CPushMessage();
			message.setMessageId(intent.getStringExtra("messageId"));
			message.setTitle(title);
			message.setContent(intent.getStringExtra("content"));
			message.setTraceInfo(intent.getStringExtra("traceInfo"));
			onMessage(context, message);
		} else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
			onNotificationOpened(context, title, summary, extraMap);
		} else if (ACTION_NOTIFICATION_CLICKED_WITH_NO_ACTION.equals(action)) {
			onNotificationClickedWithNoAction(context, title, summary, extraMap);
		} else if (ACTION_NOTIFICATION_REMOVED.equals(action)) {
			onNotificationRemoved(context, intent.getStringExtra("messageId"));
		} else if (ACTION_NOTIFICATION_RECEIVED_IN_APP.equals(action)) {
			onNotificationReceivedInApp(context, title, summary, toMap(extraMap),
					intent.getIntExtra("openType", 0), intent.getStringExtra("openActivity"),
					intent.getStringExtra("openUrl"));
		}
	}

	private static Map<String, String> toMap(String json) {
		Map<String, String> map = new HashMap<String, String>();
		if (json == null) {
			return map;
		}
		try {
			JSONObject obj = new JSONObject(json);
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, obj.optString(key));
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException("extraMap is not a JSON object: " + json, e);
		}
		return map;
	}

	protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

	protected abstract void onMessage(Context context, CPushMessage message);

	protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

	protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

	protected abstract void onNotificationRemoved(Context context, String messageId);

	protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
			Map<String, String> extraMap, int openType, String openActivity, String openUrl);
}
