// Stand-in for the ZhuMu meeting SDK (not the real SDK), written for this app's callers only.
package com.suirui.zhumu;

import us.zoom.sdk.MeetingStatus;

/**
 * 会议状态变化回调。
 */
public interface ZHUMUMeetingServiceListener {

	void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode);
}
