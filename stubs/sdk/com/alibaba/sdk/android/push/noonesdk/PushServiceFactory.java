// Stand-in for the Aliyun push SDK (not the real SDK), written for this app's callers only.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

/**
 * 提供进程内唯一的 CloudPushService。init 传入另一个 Application 时（新进程，例如下一个测试）
 * 换一个新的服务，所以状态不跨应用实例。
 */
public class PushServiceFactory {

	private static Context appContext;
	private static CloudPushService service;

	public static void init(Context context) {
		Context app = context.getApplicationContext();
		if (app != appContext) {
			appContext = app;
			service = new CloudPushService();
		}
	}

	public static CloudPushService getCloudPushService() {
		if (service == null) {
			service = new CloudPushService();
		}
		return service;
	}
}
