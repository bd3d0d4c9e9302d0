// Stand-in for the ZhuMu meeting SDK (not the real SDK), written for this app's callers only.
package com.suirui.zhumu;

/**
 * 加入会议的选项。
 */
public class ZHUMUJoinMeetingOptions {

	public boolean no_disconnect_audio;
	public boolean no_audio;
	public boolean no_video;
}
