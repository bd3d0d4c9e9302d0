/*
 * Tests push registration through MPushMessageUtil against StandInServer, whose state map keeps
 * registered devices under pushDevices, keyed by device id with pID and pushType. The handler
 * built in setUp captures every message sent to it instead of running it, so a test can read which
 * retry the util asked for. The tests cover the Aliyun path the application starts with, retries
 * after a refusal or a missing id, stopping and restarting JPush, and a push log that goes both to
 * a file on external storage and to the log.
 */
package com.cydetia.view.other.component.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.cydetia.stub.StandInServer;
import com.cydetia.test.Wait;
import com.cydetia.view.im.util.NormalUtils;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.push.log.MPushLogUtil;
import com.cydetia.view.other.component.push.model.MPushLog;
import com.cydetia.view.other.context.GlobalApplication;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Push set-up with the server, and the push log. */
@RunWith(RobolectricTestRunner.class)
public class MPushMessageUtilTest {

	private Context context;
	private StandInServer server;
	/**
	 * Filled by the handler below; it holds copies, since a sent Message may be recycled once
	 * handled.
	 */
	private final List<Message> messages = new ArrayList<Message>();
	private Handler handler;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		context = RuntimeEnvironment.getApplication();
		// The send and delay variants of Handler all end in sendMessageAtTime, so overriding it
		// catches every message; returning true reports success without queueing anything.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				messages.add(Message.obtain(msg));
				return true;
			}
		};
	}

	private void signIn() {
		DJCacheUtil.keep("token", "session-alice");
		DJCacheUtil.keep("personID", "p1");
	}

	@SuppressWarnings("unchecked")
	private Map<String, Map<String, String>> devices() {
		// Creates the map on first use, so emptiness can be checked before any device has
		// registered.
		return (Map<String, Map<String, String>>) server.state.computeIfAbsent("pushDevices", k -> new HashMap<>());
	}

	@Test
	public void mainScreenRegistersDeviceSetsAliasAndLogoutRemovesIt() {
		signIn();
		DJCacheUtil.keepCommunityID("c1");
		// the app's start ran initPush with the default supplier
		assertEquals("aliyun", MPushMessageUtil.getPushType());
		// The device id the Aliyun service reports is what must end up kept as the push token and
		// used as the server's device key.
		String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();

		Robolectric.setupActivity(MainActivity.class);
		// Launching the main screen registers the device; the token is kept only after the server
		// accepts it, so the wait marks the end of registration.
		Wait.until(() -> DJCacheUtil.read(MPushConstant.PUSH_USER_TOKEN) != null);
		assertEquals(deviceId, DJCacheUtil.read(MPushConstant.PUSH_USER_TOKEN));
		assertEquals("p1", devices().get(deviceId).get("pID"));
		assertEquals("aliyun", devices().get(deviceId).get("pushType"));
		assertEquals("[p1]", PushServiceFactory.getCloudPushService().getAliases().toString());

		// Logout removes the device from the server asynchronously, hence the wait.
		NormalUtils.doLogout(context, (GlobalApplication) context, true);
		Wait.until(() -> devices().isEmpty());
	}

	@Test
	public void serverRefusalAndMissingIdRetryLater() {
		// no session: the server refuses the device
		MPushMessageUtil.registPushService(context, handler);
		Wait.until(() -> !messages.isEmpty());
		// A refused device yields a MSG_PUSH_TOKEN message for a later retry, and no token is
		// kept.
		assertEquals(MPushConstant.MSG_PUSH_TOKEN, messages.get(0).what);
		assertNull(DJCacheUtil.read(MPushConstant.PUSH_USER_TOKEN));
		assertTrue(devices().isEmpty());

		// JPush before its init has no registration id: retry without asking the server
		MPushMessageUtil.setPushType("jpush");
		messages.clear();
		MPushMessageUtil.registPushService(context, handler);
		// No wait here: without a registration id, the retry message is sent at once and the
		// server is never asked.
		assertEquals(MPushConstant.MSG_PUSH_TOKEN, messages.get(0).what);
	}

	@Test
	public void jpushStopDeletesAliasAndStopsPush() {
		signIn();
		MPushMessageUtil.initPush(context, "jpush");
		MPushMessageUtil.setAlias(context, 2, "p1");
		assertEquals("p1", JPushInterface.getAlias(context));
		DJCacheUtil.keep(MPushConstant.PUSH_USER_TOKEN, "old-device");
		// An old device is seeded both in the cache and on the server, so stopPush has one to
		// delete.
		devices().put("old-device", new HashMap<>());

		// stopPush clears the alias and stops JPush at once, while the server delete completes
		// later.
		MPushMessageUtil.stopPush(context);
		assertNull(JPushInterface.getAlias(context));
		assertTrue(JPushInterface.isPushStopped(context));
		Wait.until(() -> devices().isEmpty());

		// a later start resumes it
		MPushMessageUtil.initPush(context, "jpush");
		// Initialising again clears the stopped state.
		assertFalse(JPushInterface.isPushStopped(context));
	}

	@Test
	public void pushLogLandsInFile() throws Exception {
		// The log is written to external storage only when it reports as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File file = new File(Environment.getExternalStorageDirectory(), "push_log.txt");
		file.delete();
		MPushLogUtil.printAndRecordInfoPushLog(context, MPushLog.info("onMessage", "receiveMessage", "yes"));
		// Each line reads tag[level], key=value, as with onMessage[info], receiveMessage=yes.
		Wait.until(() -> file.exists() && read(file).contains("onMessage[info], receiveMessage=yes"));
		// an error's code and message, printed and recorded
		MPushLogUtil.printAndRecordErrorPushLog(context, MPushLog.error("register", "E7", "no device"));
		Wait.until(() -> read(file).contains("register[error], E7=no device"));
		assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("register[error], E7=no device")));
	}

	private static String read(File file) {
		try {
			// Wrapping the IOException as an AssertionError lets read be called inside the lambdas
			// given to Wait.until.
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}
}
