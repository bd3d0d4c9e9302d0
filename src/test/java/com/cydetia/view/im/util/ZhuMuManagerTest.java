/*
 * Checks ZhuMuManager, which reads meeting settings from a String map and drives the ZHUMU SDK
 * meeting service. That service reports the last meeting number, display name and options it was
 * given. setUp clears the static singleton, builds it on a fresh activity and calls init before
 * taking the service. zmJoinMeeting joins by meetingID. zmOpenMeeting starts a meeting, does
 * nothing for the non-numeric userType host or meetingID abc, and asks before leaving a meeting in
 * progress.
 */
package com.cydetia.view.im.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.suirui.zhumu.ZHUMUJoinMeetingOptions;
import com.suirui.zhumu.ZHUMUMeetingService;
import com.suirui.zhumu.ZHUMUMeetingStatus;
import com.suirui.zhumu.ZHUMUSdk;
import com.suirui.zhumu.ZHUMUStartMeetingOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

/** Meetings on the ZHUMU stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ZhuMuManagerTest {

	private ZhuMuManager manager;
	private ZHUMUMeetingService service;

	@Before
	public void setUp() {
		// The static instance is cleared so getInstance builds one on this test's activity.
		ZhuMuManager.mZhuMuManager = null;
		manager = ZhuMuManager.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
		manager.init();
		service = ZHUMUSdk.getInstance().getMeetingService();
	}

	/**
	 * Pairs up alternate arguments as key and value; an odd count would throw at keyValues[i + 1].
	 */
	private static Map<String, String> meeting(String... keyValues) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	@Test
	public void joinAndStartWithTheOptionsOfTheMap() {
		manager.zmJoinMeeting(meeting("meetingID", "1001", "meetingPassword", "pw", "userName", "Alice", "isNoAudio", "0"));
		assertEquals("1001", service.getLastMeetingNo());
		assertEquals("Alice", service.getLastDisplayName());
		ZHUMUJoinMeetingOptions join = service.getLastJoinOptions();
		// no_disconnect_audio is set although the map has no such key, while no_audio follows
		// isNoAudio "0".
		assertTrue(join.no_disconnect_audio);
		assertFalse(join.no_audio);
		assertTrue(join.no_video); // absent flag -> off

		// Leaving first puts the service back to idle, so the opens below are not asked to leave a
		// meeting.
		service.leaveCurrentMeeting(false);
		manager.zmOpenMeeting(meeting("meetingID", "3003", "userType", "host")); // no numeric user type: nothing
		assertEquals(ZHUMUMeetingStatus.MEETING_STATUS_IDLE, service.getMeetingStatus());
		manager.zmOpenMeeting(meeting("meetingID", "2002", "userID", "u1", "userToken", "t1", "userType", "1",
				"userName", "Alice", "isAppShare", "0", "isNoAudio", "1", "isNoVideo", "0"));
		assertEquals("2002", service.getLastMeetingNo());
		ZHUMUStartMeetingOptions start = service.getLastStartOptions();
		// invite_options 255 and no_invite are set with no map key for them.
		assertEquals(255, start.invite_options);
		assertTrue(start.no_invite);
		assertFalse(start.no_bottom_toolbar);
		// isAppShare "0" leaves sharing on, so no_share is false.
		assertFalse(start.no_share);
		// isNoAudio "1" gives no_audio true, and isNoVideo "0" gives no_video false.
		assertTrue(start.no_audio);
		assertFalse(start.no_video);
		assertEquals(ZHUMUMeetingStatus.MEETING_STATUS_INMEETING, service.getMeetingStatus());
	}

	@Test
	public void startingWhileInAMeetingAsksToLeaveIt() {
		manager.zmJoinMeeting(meeting("meetingID", "1001", "userName", "Alice"));
		// Reset so the null check below sees only dialogs shown after this point.
		ShadowAlertDialog.reset();
		manager.zmOpenMeeting(meeting("meetingID", "abc", "userType", "1"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog()); // not a meeting number: nothing

		manager.zmOpenMeeting(meeting("meetingID", "2002", "userType", "1"));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你要离开正在开的会议去其他会议吗?", shadowOf(prompt).getMessage().toString());
		// While the prompt is open the service still holds 1001; nothing starts until the positive
		// button.
		assertEquals("1001", service.getLastMeetingNo());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the button posted to the main thread before checking the new meeting.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2002", service.getLastMeetingNo()); // left 1001 and started 2002
		assertEquals(ZHUMUMeetingStatus.MEETING_STATUS_INMEETING, service.getMeetingStatus());
	}
}
