// Stand-in for the Aliyun push SDK (not the real SDK), written for this app's callers only.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * 推送服务的替身，由 PushServiceFactory 提供。状态只在内存中：设备 ID（register 时生成，之前为 null）、
 * 推送通道开关（初始为开）和别名集合。所有回调都在调用线程上同步执行。
 */
public class CloudPushService {

	private boolean debug;
	private String deviceId;
	private String utDeviceId;
	private boolean channelOn = true;
	private final Set<String> aliases = new LinkedHashSet<String>();

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * 首次注册时生成设备 ID，并以它回调 onSuccess。
	 */
	public void register(Context context, CommonCallback callback) {
		if (deviceId == null) {
			// The device ID is a random local UUID and onSuccess runs synchronously in this stub,
			// whereas the Aliyun SDK registers with its servers and calls back asynchronously.
			deviceId = UUID.randomUUID().toString().replace("-", "");
			utDeviceId = UUID.randomUUID().toString().replace("-", "");
		}
		log("register, deviceId=" + deviceId);
		callback.onSuccess(deviceId);
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getUTDeviceId() {
		return utDeviceId;
	}

	/**
	 * 回调 "on" 或 "off"。
	 */
	public void checkPushChannelStatus(CommonCallback callback) {
		callback.onSuccess(channelOn ? "on" : "off");
	}

	public void turnOnPushChannel(CommonCallback callback) {
		channelOn = true;
		log("turnOnPushChannel");
		callback.onSuccess("on");
	}

	public void turnOffPushChannel(CommonCallback callback) {
		channelOn = false;
		log("turnOffPushChannel");
		callback.onSuccess("off");
	}

	/**
	 * 空别名回调 onFailed，否则加入别名集合。
	 */
	public void addAlias(String alias, CommonCallback callback) {
		if (alias == null || alias.isEmpty()) {
			callback.onFailed("-1", "alias is empty");
			return;
		}
		aliases.add(alias);
		log("addAlias, alias=" + alias);
		callback.onSuccess(alias);
	}

	/**
	 * alias 为 null 时移除全部别名。
	 */
	public void removeAlias(String alias, CommonCallback callback) {
		if (alias == null) {
			aliases.clear();
		} else {
			aliases.remove(alias);
		}
		log("removeAlias, alias=" + alias);
		callback.onSuccess(alias == null ? "" : alias);
	}

	/**
	 * 当前别名集合（只读，供测试读取状态）。
	 */
	public Set<String> getAliases() {
		return Collections.unmodifiableSet(aliases);
	}

	private void log(String msg) {
		if (debug) {
			Log.d("CloudPushService", msg);
		}
	}
}
