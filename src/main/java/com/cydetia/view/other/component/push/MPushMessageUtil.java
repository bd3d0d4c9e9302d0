/*
 * Wraps two push SDKs, Aliyun CloudPushService and JPush, behind static calls chosen by a supplier
 * type string, and builds system notifications from push payloads. initPush registers with the
 * chosen SDK and records the type through setPushType. Later calls such as stopPush and setAlias
 * read that type back through getPushType, or through the static field. registPushService sends
 * the device ID to the backend and caches it, so it keeps working only until one upload succeeds;
 * stopPush removes that backend registration. sendSystemUINotification filters by cached app and
 * user state, then posts a notification whose ID cycles through five slots using the shared count.
 */
package com.cydetia.view.other.component.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.view.login.ui.SplashActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.push.log.MPushLogPrinter;
import com.cydetia.view.other.component.push.log.MPushLogUtil;
import com.cydetia.view.other.component.push.model.MPushLog;
import com.cydetia.view.other.component.push.model.MPushParamMap;
import com.cydetia.view.yhsqgj.R;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 类描述：推送消息
 */
public class MPushMessageUtil {

	private final static String TAG = "MPushMessageUtil";
	/**
	 * Supplier chosen in this process; it stays null until setPushType runs, and getPushType then
	 * falls back to the cached value.
	 */
	private static String pushType;
	/**
	 * Makes notification-channel creation happen once per process on Android O and later;
	 * MyPushReceiver keeps its own separate flag.
	 */
	private static boolean isCreateChannel = false;
	/**
	 * Used as the PendingIntent request code and, modulo 5, as the notification ID; it is
	 * incremented after each posted notification, e.g. count 7 gives ID 2 and request code 7, and
	 * the next one uses 8.
	 */
	private static int count = 0;

	public static int getCount() {
		return count;
	}

	public static void setCount(int c) {
		count = c;
	}

	/**
	 * The single-argument form always initialises Aliyun.
	 */
	public static void initPush(final Context context) {
		initPush(context, MPushConstant.PUSH_SUPPLIER_ALIYUN);
	}

	/**
	 * The Aliyun type registers asynchronously with the cloud service, and the Baidu type
	 * initialises no SDK here. Every other value, including null, goes to JPush. Every type is
	 * then recorded.
	 */
	public static void initPush(final Context context, String type) {
		if (MPushConstant.PUSH_SUPPLIER_ALIYUN.equals(type)) {
			// 初始化阿里云推送
			PushServiceFactory.init(context);
			final CloudPushService pushService = PushServiceFactory
					.getCloudPushService();
			// Debug output is switched on unconditionally for the Aliyun SDK.
			pushService.setDebug(true);

			// 注册推送服务
			pushService.register(context,
					new CommonCallback() {
						@Override
						public void onSuccess(String response) {
							// The channel status is checked only after registration succeeds, so a
							// channel that is off is switched on for a registered device.
							checkPushChannelStatus(context);
							MPushLogUtil.printAndRecordInfoPushLog(context,
									MPushLog.info("register", "result", "success",
											new MPushParamMap()
													.put("deviceId", pushService.getDeviceId())
													.put("utDeviceId", pushService.getUTDeviceId())));
						}

						@Override
						public void onFailed(String errorCode, String errorMessage) {
							MPushLogUtil.printAndRecordErrorPushLog(context,
									MPushLog.error("register", errorCode, errorMessage));
						}
					});

		} else if (!MPushConstant.PUSH_SUPPLIER_BAIDU.equals(type)) {

			JPushInterface.setDebugMode(true);
			JPushInterface.init(context);
			// stopPush calls JPushInterface.stopPush, so a later init must resume a stopped
			// service or no messages arrive.
			if (JPushInterface.isPushStopped(context)) {
				JPushInterface.resumePush(context);
			}
		}

		// Runs for every type, so even Baidu is persisted; setPushType turns null into the default
		// supplier.
		setPushType(type);
	}

	/**
	 * 描述：检测打开推送通道开关
	 */
	public static void checkPushChannelStatus(final Context context) {
		final CloudPushService pushService = PushServiceFactory
				.getCloudPushService();
		// Only a status that is not exactly "on" triggers turnOnPushChannel; success and failure
		// of both calls are only logged.
		pushService.checkPushChannelStatus(new CommonCallback() {
			@Override
			public void onSuccess(String pushChannelStatus) {
				MPushLogUtil.printAndRecordInfoPushLog(context,
						MPushLog.info("checkPushChannelStatus", "pushChannelStatus", pushChannelStatus));

				if (!"on".equals(pushChannelStatus)) {
					pushService
							.turnOnPushChannel(new CommonCallback() {
								@Override
								public void onSuccess(String turnOnPushChannelResult) {
									MPushLogUtil.printAndRecordInfoPushLog(context,
											MPushLog.info("turnOnPushChannel", "result", turnOnPushChannelResult));
								}

								@Override
								public void onFailed(String turnOnPushChannelErrorCode,
										String turnOnPushChannelErrorMessage) {
									MPushLogUtil.printAndRecordErrorPushLog(context,
											MPushLog.error("turnOnPushChannel",
													turnOnPushChannelErrorCode,
													turnOnPushChannelErrorMessage));

								}
							});

				}
			}

			@Override
			public void onFailed(String errorCode, String errorMessage) {
				MPushLogUtil.printAndRecordErrorPushLog(context,
						MPushLog.error("checkPushChannelStatus", errorCode, errorMessage));

			}
		});
	}

	public static void stopPush(Context context) {
		// Uses getPushType, so after a process restart the cached supplier decides which SDK is
		// stopped.
		stopPush(context, getPushType());
	}

	public static void stopPush(final Context mContext, String type) {
		if (MPushConstant.PUSH_SUPPLIER_ALIYUN.equals(type)) {
			// 关闭推送通道
			CloudPushService pushService = PushServiceFactory
					.getCloudPushService();

			pushService.turnOffPushChannel(new CommonCallback() {
				@Override
				public void onSuccess(String turnOffPushChannelResult) {
					MPushLogUtil.printAndRecordInfoPushLog(mContext,
							MPushLog.info("turnOffPushChannel", "result", turnOffPushChannelResult));

				}

				@Override
				public void onFailed(String turnOffPushChannelErrorCode,
						String turnOffPushChannelErrorMessage) {
					MPushLogUtil.printAndRecordErrorPushLog(mContext,
							MPushLog.error("turnOffPushChannel",
									turnOffPushChannelErrorCode,
									turnOffPushChannelErrorMessage));

				}
			});

		} else if (!MPushConstant.PUSH_SUPPLIER_BAIDU.equals(type)) {
			// The JPush alias is deleted with MainActivity.alisCount as the sequence before the
			// service stops, and that counter is then reset to 1.
			removeAlias(mContext, MPushConstant.PUSH_SUPPLIER_JIGUANG);

			MainActivity.alisCount = 1;

			JPushInterface.stopPush(mContext);

		}

		// 删掉后台对当前推送设备的注册
		String token = DJCacheUtil.read(MPushConstant.PUSH_USER_TOKEN, "");
		// Backend deregistration runs for every supplier, but only when a token was cached by
		// registPushService; no callback is passed, so its result is not observed.
		if (!StringUtil.isEmpty(token)) {
			ServiceFactory.getPushService(mContext).removePushDevice(token,
					null);
		}

	}

	public static String getPushUserID(final Context context) {
		// Reads the static field directly, not getPushType, so before setPushType has run in this
		// process a null type falls to the JPush branch.
		return getPushUserID(context, pushType);
	}

	public static String getPushUserID(final Context context, String type) {
		String pushUserID = null;

		// The Baidu ID comes from PushCacheManager, the Aliyun ID from the cloud service's device
		// ID, and every other type uses the JPush registration ID.
		if ("baidu".equals(type)) {
			pushUserID = PushCacheManager.getInstance(context).getBDUserID();
		} else if (MPushConstant.PUSH_SUPPLIER_ALIYUN.equals(type)) {
			pushUserID = PushServiceFactory.getCloudPushService().getDeviceId();
		} else {
			pushUserID = JPushInterface.getRegistrationID(context);
		}

		return pushUserID;
	}

	/**
	 * Only posts MSG_PUSH_ALIAS carrying the cached person ID to the handler; the handler does the
	 * actual work. Nothing is sent when KEEP_USER_ALIAS is already true or the person ID is blank.
	 */
	public static void pushSetAlias(final Context context, final Handler handler) {
		boolean aliasSet = DJCacheUtil.readBoolean(context,
				MPushConstant.KEEP_USER_ALIAS, false);
		if (!aliasSet) {
			String pid = DJCacheUtil.readPersonID();
			if (StringUtil.isNotBlank(pid)) {
				handler.sendMessage(handler.obtainMessage(
						MPushConstant.MSG_PUSH_ALIAS, pid));
			}
		}
	}

	/**
	 * Aliyun calls removeAlias with a null alias and logs the result. JIGUANG deletes the JPush
	 * alias using MainActivity.alisCount as the sequence. Any other type does nothing.
	 */
	public static void removeAlias(final Context context, String type) {
		if (MPushConstant.PUSH_SUPPLIER_ALIYUN.equals(type)) {
			// 移除别名
			CloudPushService pushService = PushServiceFactory
					.getCloudPushService();

			pushService.removeAlias(null, new CommonCallback() {
				@Override
				public void onSuccess(String removeAliasResult) {
					MPushLogUtil.printAndRecordInfoPushLog(context,
							MPushLog.info("removeAlias", "result", removeAliasResult));

				}

				@Override
				public void onFailed(String removeAliasErrorCode,
						String removeAliasErrorMessage) {
					MPushLogUtil.printAndRecordErrorPushLog(context,
							MPushLog.error("removeAlias", removeAliasErrorCode,
									removeAliasErrorMessage));

				}
			});
		} else if (MPushConstant.PUSH_SUPPLIER_JIGUANG.equals(type)) {
			// 移除别名
			JPushInterface.deleteAlias(context, MainActivity.alisCount);
		}

	}

	/**
	 * The supplier comes from getPushType. For Aliyun, addAlias is nested in the removeAlias
	 * success callback, so the new alias is added only after removal succeeds; a failed removal
	 * means no alias is set. The sequence is used only by the JPush branch.
	 */
	public static void setAlias(final Context context, final int sequence,
			final String alias) {
		if (MPushConstant.PUSH_SUPPLIER_ALIYUN.equals(getPushType())) {

			// 移除别名
			CloudPushService pushService = PushServiceFactory
					.getCloudPushService();
			pushService.removeAlias(null, new CommonCallback() {
				@Override
				public void onSuccess(String removeAliasResult) {
					MPushLogUtil.printAndRecordInfoPushLog(context,
							MPushLog.info("removeAlias", "result",
									(StringUtil.isBlank(removeAliasResult) ? "success"
											: removeAliasResult)));
					// 添加别名
					PushServiceFactory.getCloudPushService().addAlias(alias,
							new CommonCallback() {
								@Override
								public void onSuccess(String addAliasResult) {
									MPushLogUtil.printAndRecordInfoPushLog(context,
											MPushLog.info("addAlias", "result",
													StringUtil.isBlank(addAliasResult) ? "success"
															: addAliasResult,
											new MPushParamMap()
													.put("alias", alias)));
								}

								@Override
								public void onFailed(String addAliasErrorCode,
										String addAliasErrorMessage) {
									MPushLogUtil.printAndRecordErrorPushLog(context,
											MPushLog.error("addAlias", addAliasErrorCode,
													addAliasErrorMessage));
								}
							});
				}

				@Override
				public void onFailed(String removeAliasErrorCode,
						String removeAliasErrorMessage) {
					MPushLogUtil.printAndRecordErrorPushLog(context,
							MPushLog.error("removeAlias", removeAliasErrorCode,
									removeAliasErrorMessage));
				}
			});

		} else {
			JPushInterface.setAlias(context, sequence, alias);
		}
	}

	public static void registPushService(final Context context,
			final Handler mHandler) {
		// Any cached token, even one of another type, means the device was already uploaded, so
		// the method returns at once.
		Object userToken = DJCacheUtil.read(MPushConstant.PUSH_USER_TOKEN);
		if (userToken != null)
			return;

		String token = null;
		// An SDK exception is treated like an empty token, so it leads to the same delayed retry.
		try {
			token = getPushUserID(context);
		} catch (Exception ex) {
			Log.e("push", "Failed to get push token", ex);
		}

		if (StringUtil.isEmpty(token)) {
			Log.i("push", "Failed to get push token. Try again after 1min.");
			// Schedules MSG_PUSH_TOKEN after PUSH_DELAYED_TIME on the caller's handler, which is
			// how a retry can be driven until an ID is available.
			mHandler.sendMessageDelayed(
					mHandler.obtainMessage(MPushConstant.MSG_PUSH_TOKEN),
					MPushConstant.PUSH_DELAYED_TIME);
			return;
		}

		// A final copy is needed because the anonymous callback below captures it.
		final String pushToken = token;
		ServiceFactory.getPushService(context).addPushDevice(token,
				new DataCallbackHandler<Void, Void, Void>() {

					@Override
					public void onSuccess(Void data) {
						super.onSuccess(data);
						// Caching the token on success is what makes later calls return early at
						// the start of this method.
						MPushLogPrinter.getInstance("").printInfo(MPushLog.info("addPushDevice", "result", "success"));

						// success
						DJCacheUtil.keep(MPushConstant.PUSH_USER_TOKEN,
								pushToken);

					}

					@Override
					public void onError(AppException ex) {
						// 不断尝试直到注册成功。
						Log.i("push", "Failed to push token to server. Try again after 1min.");
						// A backend error reschedules MSG_PUSH_TOKEN, so upload keeps being
						// retried while the handler acts on that message.
						mHandler.sendMessageDelayed(mHandler
								.obtainMessage(MPushConstant.MSG_PUSH_TOKEN),
								MPushConstant.PUSH_DELAYED_TIME);

						super.onError(ex);
					}

				});
	}

	/**
	 * Input to sendSystemUINotification; that method overwrites title and content when the extra
	 * JSON has "title" or "context" keys.
	 */
	public static class ReceiverNotificationParam {
		private String title;
		private String content;
		private JSONObject extra;
		/**
		 * When true, the notification is posted even if the cached activeActivity value is
		 * positive.
		 */
		private boolean sendInApp;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public JSONObject getExtra() {
			return extra;
		}

		public void setExtra(JSONObject extra) {
			this.extra = extra;
		}

		public boolean isSendInApp() {
			return sendInApp;
		}

		public void setSendInApp(boolean sendInApp) {
			this.sendInApp = sendInApp;
		}
	}

	/**
	 * Resolution order is the in-process field, then the cached supplier, then
	 * PUSH_SUPPLIER_DEFAULT.
	 */
	public static String getPushType() {
		if (pushType != null)
			return pushType;

		return DJCacheUtil.read(MPushConstant.PUSH_SUPPLIER_TYPE,
				MPushConstant.PUSH_SUPPLIER_DEFAULT);
	}

	/**
	 * The parameter shadows the field, hence the class-qualified assignment; null is mapped to the
	 * default before both the field and the cache are updated.
	 */
	public static void setPushType(String pushType) {
		if (pushType == null)
			pushType = MPushConstant.PUSH_SUPPLIER_DEFAULT;

		MPushMessageUtil.pushType = pushType;
		DJCacheUtil.keep(MPushConstant.PUSH_SUPPLIER_TYPE, pushType);
	}

	public static void sendSystemUINotification(final Context context,
			ReceiverNotificationParam info) {
		if (context == null || info == null)
			return;

		// A positive cached activeActivity suppresses the notification unless the caller set
		// sendInApp.
		if (!info.isSendInApp()) {
			int activeActivity = CacheAppData.readInt(context,
					"activeActivity", 0);
			if (activeActivity > 0)
				return;
		}

		// No notification is posted without a logged-in person, and none for the "guest" ID.
		if (DJCacheUtil.readPersonID() == null
				|| "guest".equals(DJCacheUtil.readPersonID())) {
			return;
		}

		Intent intent = new Intent(context, SplashActivity.class);

		Bundle bundle = new Bundle();
		// appfrom=1 travels to SplashActivity with the payload IDs below.
		bundle.putInt("appfrom", 1);

		JSONObject info_ext = info.getExtra();
		// All intent and notification building sits inside this check, so a null extra posts
		// nothing at all.
		if (info_ext != null) {
			Iterator<String> it = info_ext.keys();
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
					// A message addressed to another person returns from the whole method, even
					// partway through the loop, so nothing is posted.
					String pid = info_ext.optString(keyStr);

					// 不是当前用户的消息不显示
					if (pid != null
							&& !pid.equals(DJCacheUtil.readPersonID()))
						return;
					bundle.putString("notifypID", pid);
				} else if ("title".equals(keyStr)) {
					// Title and content in the extra replace those set by the caller; the content
					// key is spelled "context".
					info.setTitle(info_ext.optString(keyStr));
				} else if ("context".equals(keyStr)) {
					info.setContent(info_ext.optString(keyStr));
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
				// The channel ID is the package name, and the builder below uses the same ID. The
				// flag lives in memory, so creation is repeated after a process restart.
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

			// A distinct request code per notification, taken from count, stops
			// FLAG_UPDATE_CURRENT from overwriting the extras of an earlier notification's intent.
			builder.setSmallIcon(R.drawable.app_logo)
					.setAutoCancel(true).setWhen(System.currentTimeMillis())
					.setContentTitle(info.getTitle())
					.setContentText(info.getContent())
					.setContentIntent(
							PendingIntent.getActivity(context, count, intent,
									PendingIntent.FLAG_UPDATE_CURRENT))
					.setStyle(
							new Notification.BigTextStyle().bigText(
									info.getContent()).setSummaryText(
									info.getTitle()));
			Notification notification = builder.build();
			// Sound and vibration are per-person settings read from keys built from the person ID;
			// an unset value defaults to 1, which enables them.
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

			// The ID is taken before count is incremented, so counts 0 to 4 use IDs 0 to 4 and
			// count 5 reuses ID 0, replacing the first notification still shown.
			notificationManager.notify(count++ % 5, notification);
		}
	}
}
