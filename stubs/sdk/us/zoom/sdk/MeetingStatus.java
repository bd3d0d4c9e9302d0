// Stand-in for the ZhuMu meeting SDK (not the real SDK), written for this app's callers only.
package us.zoom.sdk;

/**
 * 会议状态，随 ZHUMUMeetingServiceListener.onMeetingStatusChanged 传出，与 ZHUMUMeetingStatus 同名一一对应。
 */
public enum MeetingStatus {
	MEETING_STATUS_IDLE,
	MEETING_STATUS_CONNECTING,
	MEETING_STATUS_INMEETING
}
