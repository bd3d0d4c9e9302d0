// Stand-in for the ZhuMu meeting SDK (not the real SDK), written for this app's callers only.
package com.suirui.zhumu;

/**
 * 开启会议的选项。
 */
public class ZHUMUStartMeetingOptions {

	public boolean no_disconnect_audio;
	public boolean no_audio;
	public boolean no_video;
	public int invite_options;
	public boolean no_bottom_toolbar;
	public boolean no_invite;
	public boolean no_share;
}
