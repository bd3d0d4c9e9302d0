// Stand-in for the ZhuMu meeting SDK (not the real SDK), written for this app's callers only.
package com.suirui.zhumu;

/**
 * ZHUMUMeetingService.getMeetingStatus 的返回值。
 */
public enum ZHUMUMeetingStatus {
	MEETING_STATUS_IDLE,
	MEETING_STATUS_CONNECTING,
	MEETING_STATUS_INMEETING
}
