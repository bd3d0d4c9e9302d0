// Stand-in for the JPush SDK (not the real SDK), written for this app's callers only.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * JPush 入口的替身。状态保存在 SharedPreferences "jpush_stand_in" 中：
 * registration_id（init 时生成，之前为空串）、stopped（stopPush/resumePush）、alias（setAlias/deleteAlias）。
 * 推送广播不由这里发出：测试直接发送带 cn.jpush.android.* action/extra 的普通 Intent。
 */
public class JPushInterface {

	private static final String PREFS = "jpush_stand_in";
	private static final String KEY_REGISTRATION_ID = "registration_id";
	private static final String KEY_STOPPED = "stopped";
	private static final String KEY_ALIAS = "alias";

	private static boolean debugMode = false;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/**
	 * 首次调用时生成并保存注册 ID，之后保持不变。
	 */
	public static void init(Context context) {
		SharedPreferences prefs = prefs(context);
		if (prefs.getString(KEY_REGISTRATION_ID, "").isEmpty()) {
			// A random local UUID, made at once; the JPush SDK instead obtains the registration ID
			// from its servers asynchronously.
			String regId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_REGISTRATION_ID, regId).commit();
		}
		log("init, registrationID=" + getRegistrationID(context));
	}

	public static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean(KEY_STOPPED, false);
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean(KEY_STOPPED, false).commit();
		log("resumePush");
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean(KEY_STOPPED, true).commit();
		log("stopPush");
	}

	/**
	 * init 之前为空串。
	 */
	public static String getRegistrationID(Context context) {
		return prefs(context).getString(KEY_REGISTRATION_ID, "");
	}

	public static void setAlias(Context context, int sequence, String alias) {
		// Stored at once with no reply; the JPush SDK sets aliases asynchronously and reports the
		// result to a JPushMessageReceiver.
		prefs(context).edit().putString(KEY_ALIAS, alias).commit();
		log("setAlias, sequence=" + sequence + ", alias=" + alias);
	}

	public static void deleteAlias(Context context, int sequence) {
		prefs(context).edit().remove(KEY_ALIAS).commit();
		log("deleteAlias, sequence=" + sequence);
	}

	/**
	 * 当前别名，未设置或已删除时为 null（供测试读取状态）。
	 */
	public static String getAlias(Context context) {
		return prefs(context).getString(KEY_ALIAS, null);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static void log(String msg) {
		if (debugMode) {
			Log.d("JPushInterface", msg);
		}
	}
}
