/*
 * Receives JPush broadcasts and dispatches on the action string. It logs registration,
 * notification, open, rich-push and connection events, and turns custom messages into system
 * notifications. processCustomMessage mirrors MPushMessageUtil.sendSystemUINotification, but takes
 * title, message and extra JSON from the broadcast bundle and updates a launcher badge count. A
 * static count, separate from MPushMessageUtil's, serves as the request code, the notification
 * slot (mod 5) and the badge number; opening a notification decrements it.
 */
package com.cydetia.view.other.component.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.view.login.ui.SplashActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.shortcut.AppShortCutUtil;
import com.cydetia.view.yhsqgj.R;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyPushReceiver extends BroadcastReceiver {
	private static final String TAG = "MyPushReceiver";

	/**
	 * Separate from MPushMessageUtil's flag, so each class creates the same package-named channel
	 * once per process.
	 */
	private static boolean isCreateChannel = false;
	/**
	 * Shared by custom-message notifications and the notification-opened branch. It goes up by one
	 * per posted notification and down by one per open, and its value is shown as the badge.
	 */
	private static int count = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// printBundle is built for every broadcast, before dispatch, only to produce this debug
		// line.
		Log.d(TAG, "[jPushReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			Log.d(TAG, "[jPushReceiver] 接收Registration Id : " + regId);
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			processCustomMessage(context, bundle);
		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			String notificationTitle = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
			Log.d(TAG, "[jPushReceiver] 接收到推送下来的通知内容: " + notificationTitle);
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			// Opening a notification lowers the count and redraws the badge with the new value,
			// e.g. 3 becomes 2.
			count--;
			AppShortCutUtil.addNumShortCut(context, SplashActivity.class, true, String.valueOf(count), false);
			Log.d(TAG, "[jPushReceiver] 用户点击打开了通知ALERT: " + bundle.getString("cn.jpush.android.ALERT"));
		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			Log.d(TAG, "[jPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
		} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(TAG, "[jPushReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[jPushReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Each key is read with the type JPush uses for it: NOTIFICATION_ID as int,
		// CONNECTION_CHANGE as boolean, EXTRA expanded per JSON key, and all others as strings. An
		// empty EXTRA is skipped, and a JSON error is logged while the remaining keys are still
		// printed.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}
				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();
					while (it.hasNext()) {
						String keyStr = it.next();
						sb.append("\nkey:" + key + ", value: [" + keyStr + " - " + json.optString(keyStr) + "]");
					}
				} catch (JSONException e) {
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, Bundle bundle) {
		// Unlike sendSystemUINotification there is no sendInApp override here, so a positive
		// activeActivity always suppresses the message.
		int activeActivity = CacheAppData.readInt(context, "activeActivity", 0);
		if (activeActivity > 0)
			return;
		if (DJCacheUtil.readPersonID() == null || "guest".equals(DJCacheUtil.readPersonID()))
			return;

		try {
			Intent intent = new Intent(context, SplashActivity.class);

			// The received bundle itself is modified and later becomes the intent's extras, so
			// every JPush extra also reaches SplashActivity.
			bundle.putInt("appfrom", 1);

			// A missing or malformed EXTRA throws here, and the outer catch then ends the method
			// with no notification.
			JSONObject info_ext = new JSONObject(bundle
					.getString("cn.jpush.android.EXTRA"));
			Iterator<String> it = info_ext.keys();
			// JPush's own title and message are the defaults; "title" and "context" keys in the
			// extra replace them.
			String title = bundle
					.getString("cn.jpush.android.TITLE");
			String content = bundle
					.getString("cn.jpush.android.MESSAGE");
			while (it.hasNext()) {
				String keyStr = it.next();
				if ("sID".equals(keyStr))
					bundle.putString("notifyfeedid", info_ext.optString(keyStr));
				else if ("cID".equals(keyStr))
					bundle.putString("notifycommunityid",
							info_ext.optString(keyStr));
				else if ("sType".equals(keyStr))
					bundle.putString("notifytype", info_ext.optString(keyStr));
				else if ("pID".equals(keyStr)) {
					// A pID that differs from the logged-in person returns before anything is
					// posted.
					String pid = info_ext.optString(keyStr);

					// 不是当前用户的消息不显示
					if (pid != null
							&& !pid.equals(DJCacheUtil.readPersonID()))
						return;
					bundle.putString("notifypID", pid);

				} else if ("title".equals(keyStr)) {
					title = info_ext.optString(keyStr);
				} else if ("context".equals(keyStr)) {
					content = info_ext.optString(keyStr);
				}
			}

			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			Notification.Builder builder;
			// 适配android O的推送
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationManager mNotificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				String packageName = context.getPackageName(); // 包名
				if (!isCreateChannel) {
					NotificationChannel notificationChannel = new NotificationChannel(
							packageName, "BackgroundLocation",
							NotificationManager.IMPORTANCE_DEFAULT);
					notificationChannel.enableLights(true); // 允许开启指示灯
					notificationChannel.setLightColor(Color.BLUE); // 设置指示灯颜色
					notificationChannel.setShowBadge(true); // 设置是否在Launcher图标上显示这种通知标志
					mNotificationManager
							.createNotificationChannel(notificationChannel);
					isCreateChannel = true;
				}
				builder = new Notification.Builder(context, packageName);
			} else {
				builder = new Notification.Builder(context);
			}

			builder.setSmallIcon(R.drawable.app_logo)
					.setAutoCancel(true).setWhen(System.currentTimeMillis())
					.setContentTitle(title)
					.setContentText(content)
					.setContentIntent(PendingIntent.getActivity(context, count, intent, PendingIntent.FLAG_UPDATE_CURRENT))
					.setStyle(new Notification.BigTextStyle().bigText(content).setSummaryText(title));
			Notification notification = builder.build();
			int soundMode = CacheAppData.readInt(context, StringUtil
					.makeupStringWithUnderline(DJCacheUtil.readPersonID(),
							"SoundMode"), 1);
			if (soundMode == 1) {
				notification.defaults |= Notification.DEFAULT_SOUND;
			}
			int shockMode = CacheAppData.readInt(context, StringUtil
					.makeupStringWithUnderline(DJCacheUtil.readPersonID(),
							"VibrateMode"), 1);
			if (shockMode == 1) {
				notification.defaults = notification.defaults
						| Notification.DEFAULT_VIBRATE;
			}

			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			// The ID is count mod 5 taken before the increment, so at most five of these
			// notifications are shown at once.
			notificationManager.notify(count++ % 5, notification);

			// The badge shows the count after the increment, e.g. three received messages with no
			// opens give "3".
			AppShortCutUtil.addNumShortCut(context, SplashActivity.class, true, String.valueOf(count), false);
		} catch (Exception e) {
			// Any failure, including JSON parsing or notification errors, only prints the stack
			// trace and drops the message.
			e.printStackTrace();
		}
	}

}
