/*
 * Sends Aliyun and JPush push broadcasts through the application context and calls the Baidu
 * receiver directly, then checks the notifications posted, their content intents and the
 * badgeNumber string in CacheAppData. send() idles the main looper after each broadcast so
 * receivers have run before anything is asserted. A message is shown only for the signed-in person
 * p1; the tests drop ones for another pID, for a guest, or, for JPush, while a screen is active.
 * Opening a notification lowers the badge by one.
 */
package com.cydetia.view.other.component.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.stub.StandInServer;
import com.cydetia.test.Wait;
import com.cydetia.view.login.ui.SplashActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** Aliyun, JPush and Baidu push messages. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {

	private Context context;
	private ShadowNotificationManager notifications;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// Records every notification posted during a test, so sizes count across the whole method.
		notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
		DJCacheUtil.keep("token", "session-alice");
		DJCacheUtil.keep("personID", "p1");
	}

	private void send(Intent intent) {
		context.sendBroadcast(intent);
		// Robolectric queues broadcast delivery on the main looper, so idling is what runs the
		// receivers.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String badge() {
		return CacheAppData.read(context, "badgeNumber");
	}

	private Intent lastContentIntent() {
		// The newest notification's content intent is a PendingIntent, whose shadow returns the
		// Intent it wraps.
		Notification n = notifications.getAllNotifications().get(notifications.size() - 1);
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	@Test
	public void aliyunNotificationForSignedInPersonOnly() {
		// extraMap is JSON: its pID must match the kept person, and its sID becomes the
		// notifyfeedid extra on the SplashActivity intent.
		send(new Intent(MessageReceiver.ACTION_NOTIFICATION).putExtra("title", "Notice")
				.putExtra("summary", "Water off").putExtra("extraMap", "{\"pID\":\"p1\",\"sID\":\"f1\"}"));
		assertEquals(1, notifications.size());
		Notification n = notifications.getAllNotifications().get(0);
		assertEquals("Notice", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(SplashActivity.class.getName(), lastContentIntent().getComponent().getClassName());
		assertEquals("f1", lastContentIntent().getStringExtra("notifyfeedid"));

		send(new Intent(MessageReceiver.ACTION_NOTIFICATION).putExtra("title", "Other")
				.putExtra("extraMap", "{\"pID\":\"p2\"}"));
		DJCacheUtil.keep("personID", "guest");
		send(new Intent(MessageReceiver.ACTION_NOTIFICATION).putExtra("title", "Guest")
				.putExtra("extraMap", "{}"));
		// The p2 message and the guest message posted nothing, so the count is still one.
		assertEquals(1, notifications.size());

		// Read before opening because the badge is relative: a count of 3 should leave "2".
		int count = MPushMessageUtil.getCount();
		send(new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED).putExtra("title", "Notice"));
		assertEquals(String.valueOf(count - 1), badge());
	}

	@Test
	public void jpushCustomMessageShowsNotificationAndOpenLowersBadge() {
		// The title comes from the EXTRA JSON's title, so Meeting overrides the Jp title extra,
		// and pID becomes the notifypID extra.
		send(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.TITLE", "Jp")
				.putExtra("cn.jpush.android.MESSAGE", "Body")
				.putExtra("cn.jpush.android.EXTRA", "{\"pID\":\"p1\",\"title\":\"Meeting\"}"));
		assertEquals(1, notifications.size());
		assertEquals("Meeting", notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("p1", lastContentIntent().getStringExtra("notifypID"));
		int shown = Integer.parseInt(badge());

		// another person's message and a screen in front show nothing
		send(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.EXTRA", "{\"pID\":\"p2\"}"));
		// An active screen flag of 1 suppresses the notification for a message that would
		// otherwise pass.
		CacheAppData.keepInt(context, "activeActivity", 1);
		send(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.EXTRA", "{}"));
		assertEquals(1, notifications.size());

		send(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.ALERT", "Body"));
		assertEquals(String.valueOf(shown - 1), badge());
	}

	@Test
	public void baiduBindRegistersDeviceMessageNotifiesClickOpensSplash() throws Exception {
		StandInServer server = StandInServer.start();
		// Baidu registration needs the server, and it runs with Configuration's exp state set to
		// ExpStateNo.
		Configuration.setMISEXP(context, Configuration.ExpState.ExpStateNo);
		BdPushMessageReceiver receiver = new BdPushMessageReceiver();
		// Binding with user id bd-user-1 registers it as the device for p1; the PUSH_CREATE flag
		// turns true once registration is done, which the wait watches.
		receiver.onBind(context, 0, "app1", "bd-user-1", "ch1", "r1");
		Wait.until(() -> DJCacheUtil.readBoolean(context, "PUSH_CREATE", false));
		@SuppressWarnings("unchecked")
		Map<String, Map<String, String>> devices = (Map<String, Map<String, String>>) server.state.get("pushDevices");
		assertEquals("p1", devices.get("bd-user-1").get("pID"));
		assertEquals("bd-user-1", MPushMessageUtil.getPushUserID(context, "baidu"));

		// The JSON message's cID becomes the notifycommunityid extra, while text that is not JSON
		// posts nothing.
		receiver.onMessage(context, "{\"title\":\"Bd\",\"description\":\"Desc\",\"cID\":\"c1\"}", null);
		assertEquals(1, notifications.size());
		assertEquals("Bd", notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("c1", lastContentIntent().getStringExtra("notifycommunityid"));
		receiver.onMessage(context, "not json", null);
		assertEquals(1, notifications.size());

		// The click starts SplashActivity from the application context, which Android allows only
		// with FLAG_ACTIVITY_NEW_TASK; the title travels as notification_title.
		receiver.onNotificationClicked(context, "Bd", "Desc", null);
		Intent started = shadowOf((android.app.Application) context).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("Bd", started.getStringExtra("notification_title"));
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
