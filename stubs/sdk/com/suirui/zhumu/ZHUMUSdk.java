// Stand-in for the ZhuMu meeting SDK (not the real SDK), written for this app's callers only.
package com.suirui.zhumu;

import android.content.Context;

/**
 * SDK 入口（进程内单例）。initSDK 记下初始化状态并同步回调 onZHUMUSdkInitializeResult(0, 0)；
 * 每次初始化换一个新的会议服务（空闲、无监听者）。未初始化时 getMeetingService 返回 null。
 */
public class ZHUMUSdk {

	private static ZHUMUSdk instance;

	private boolean initialized;
	private ZHUMUMeetingService meetingService;

	private ZHUMUSdk() {
	}

	public static synchronized ZHUMUSdk getInstance() {
		if (instance == null) {
			instance = new ZHUMUSdk();
		}
		return instance;
	}

	public void initSDK(Context context, String appKey, String appSecret, String webDomain,
			ZHUMUSdkInitializeListener listener) {
		meetingService = new ZHUMUMeetingService();
		initialized = true;
		listener.onZHUMUSdkInitializeResult(0, 0);
	}

	public boolean isInitialized() {
		return initialized;
	}

	public ZHUMUMeetingService getMeetingService() {
		return meetingService;
	}
}
