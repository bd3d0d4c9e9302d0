// Stand-in for the ZhuMu meeting SDK (not the real SDK), written for this app's callers only.
package com.suirui.zhumu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.MeetingStatus;

/**
 * 会议服务。joinMeeting/startMeeting 记下会议号、显示名和选项，状态经 CONNECTING 变为 INMEETING；
 * leaveCurrentMeeting 回到 IDLE。每次状态变化都同步通知监听者（errorCode 0）。
 * getLast* 供测试读取最近一次加入或开启的会议。
 */
public class ZHUMUMeetingService {

	private final List<ZHUMUMeetingServiceListener> listeners = new ArrayList<ZHUMUMeetingServiceListener>();
	private ZHUMUMeetingStatus status = ZHUMUMeetingStatus.MEETING_STATUS_IDLE;
	private String lastMeetingNo;
	private String lastDisplayName;
	private ZHUMUJoinMeetingOptions lastJoinOptions;
	private ZHUMUStartMeetingOptions lastStartOptions;

	ZHUMUMeetingService() {
	}

	public void addListener(ZHUMUMeetingServiceListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * The password is ignored and joining always succeeds at once, with status moving to INMEETING
	 * before this call returns; a real meeting SDK reaches the meeting over the network and
	 * reports status later.
	 */
	public void joinMeeting(Context context, String meetingNo, String displayName, String password,
			ZHUMUJoinMeetingOptions options) {
		lastMeetingNo = meetingNo;
		lastDisplayName = displayName;
		lastJoinOptions = options;
		enterMeeting();
	}

	public void startMeeting(Context context, String userId, String token, int userType,
			String meetingNo, String displayName, ZHUMUStartMeetingOptions options) {
		lastMeetingNo = meetingNo;
		lastDisplayName = displayName;
		lastStartOptions = options;
		enterMeeting();
	}

	public ZHUMUMeetingStatus getMeetingStatus() {
		return status;
	}

	public void leaveCurrentMeeting(boolean endMeeting) {
		setStatus(ZHUMUMeetingStatus.MEETING_STATUS_IDLE);
	}

	public String getLastMeetingNo() {
		return lastMeetingNo;
	}

	public String getLastDisplayName() {
		return lastDisplayName;
	}

	public ZHUMUJoinMeetingOptions getLastJoinOptions() {
		return lastJoinOptions;
	}

	public ZHUMUStartMeetingOptions getLastStartOptions() {
		return lastStartOptions;
	}

	private void enterMeeting() {
		setStatus(ZHUMUMeetingStatus.MEETING_STATUS_CONNECTING);
		setStatus(ZHUMUMeetingStatus.MEETING_STATUS_INMEETING);
	}

	private void setStatus(ZHUMUMeetingStatus newStatus) {
		status = newStatus;
		MeetingStatus meetingStatus = MeetingStatus.valueOf(newStatus.name());
		for (ZHUMUMeetingServiceListener listener : new ArrayList<ZHUMUMeetingServiceListener>(listeners)) {
			listener.onMeetingStatusChanged(meetingStatus, 0, 0);
		}
	}
}
