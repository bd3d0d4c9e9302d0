/*
 * Drives DJJavascriptCommonImpl the way the web page does, passing JSON parameter strings to
 * shotByFace and getLocalAllNotification, and collects every script the bridge posts back through
 * a main-looper Handler into page. A photo request is answered by building CameraActivity from the
 * very intent the bridge started, optionally overwriting its output file, and handing its result
 * back to the host activity before idling the main looper. reply unwraps one collected script from
 * its web.callback wrapper into JSON, while alert and clickLatest read and press the newest
 * Robolectric dialog. Wait.until covers replies and dialogs that arrive after asynchronous work.
 */
package com.cydetia.view.other.component.webview.manager.def;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cydetia.android.base.base64.Base64Util;
import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.android.framework.activity.BaseActivity;
import com.cydetia.stub.StandInServer;
import com.cydetia.test.Wait;
import com.cydetia.view.main.model.MLocalNotification;
import com.cydetia.view.main.provider.impl.LocalNotificationDao;
import com.gamerole.orcameralib.CameraActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The face check from the page and the page's local notifications, through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class DJJavascriptCommonImplTest {

	private BaseActivity activity;
	private DJJavascriptCommonImpl bridge;
	/** what the page receives (what=9 messages' JavaScript) */
	private final List<String> page = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		bridge = new DJJavascriptCommonImpl(activity, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Any message whose what is not 9 fails the test right here, so every reply the
				// bridge sends the page must use that code.
				assertEquals(9, msg.what);
				page.add(msg.obj.toString());
			}
		});
	}

	/** The reply's callback id and result: web.callback("id", {...}). */
	private JsonObject reply(int i, String callbackId) {
		String js = page.get(i);
		String head = "web.callback(\"" + callbackId + "\", ";
		assertTrue(js, js.startsWith(head) && js.endsWith(")"));
		// For web.callback("f1", {"success":true}), cutting off the head and the final parenthesis
		// leaves {"success":true} to parse.
		return JsonParser.parseString(js.substring(head.length(), js.length() - 1)).getAsJsonObject();
	}

	/** Runs the camera stand-in on the bridge's request; a photo is replaced by badBytes if given. */
	private Intent takePhoto(byte[] badBytes) throws Exception {
		// Taking the next request consumes it, so each call handles exactly one camera launch;
		// with none pending the result is null and the next line fails on it.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CameraActivity.class.getName(), request.intent.getComponent().getClassName());
		// Only create() runs, so whatever result CameraActivity sets while being created is what
		// gets sent back.
		ShadowActivity camera = shadowOf(Robolectric.buildActivity(CameraActivity.class, request.intent).create().get());
		if (badBytes != null) {
			// Written after the camera has made its photo at outputFilePath, so the bridge reads
			// these bytes in place of that photo.
			try (FileOutputStream out = new FileOutputStream(request.intent.getStringExtra("outputFilePath"))) {
				out.write(badBytes);
			}
		}
		shadowOf(activity).receiveResult(request.intent, camera.getResultCode(), camera.getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		return request.intent;
	}

	@Test
	public void onlyImageReturnsThePhotoWithoutTheCheck() throws Exception {
		// No imgSizeLimitKb is given, so the camera is expected to get 800; with onlyImage "1" the
		// reply is read right after takePhoto, with no wait for a check.
		bridge.shotByFace("{\"callbackId\":\"f1\",\"onlyImage\":\"1\",\"openType\":\"1\"}");
		Intent camera = takePhoto(null);
		assertEquals(800f, camera.getFloatExtra("outputSizeLimitKb", 0), 0);
		assertFalse(camera.hasExtra("cameraFacing"));
		assertEquals("faceFront", camera.getStringExtra("contentType"));
		JsonObject result = reply(0, "f1");
		assertTrue(result.get("success").getAsBoolean());
		byte[] photo = Base64Util.decode(result.get("data").getAsString());
		// The & 0xFF turns a signed byte such as -1 into 255, so the decoded photo must begin with
		// the JPEG start marker FF D8.
		assertEquals(0xFF, photo[0] & 0xFF);
		assertEquals(0xD8, photo[1] & 0xFF);
	}

	@Test
	public void passedFaceCheckReturnsThePhoto() throws Exception {
		// openType "0" is expected to ask for cameraFacing 10, and the integer imgSizeLimitKb 300
		// arrives as the float 300.
		bridge.shotByFace("{\"callbackId\":\"f2\",\"openType\":\"0\",\"imgSizeLimitKb\":300}");
		Intent camera = takePhoto(null);
		assertEquals(10, camera.getIntExtra("cameraFacing", 0));
		assertEquals(300f, camera.getFloatExtra("outputSizeLimitKb", 0), 0);
		Wait.until(() -> !page.isEmpty());
		assertTrue(reply(0, "f2").get("success").getAsBoolean());
	}

	@Test
	public void failedFaceCheckShowsTheServerMessageWithRetryAndCancel() throws Exception {
		String param = "{\"callbackId\":\"f3\",\"openType\":\"9\"}";
		bridge.shotByFace(param);
		takePhoto("not a photo".getBytes());
		Wait.until(() -> "No face found in the photo, please try again".equals(alert()));
		// 重试 opens the camera again; this photo passes
		clickLatest(DialogInterface.BUTTON_POSITIVE, "重试");
		Intent camera = takePhoto(null);
		assertEquals(10, camera.getIntExtra("cameraFacing", 0)); // unknown open type -> "0"
		Wait.until(() -> !page.isEmpty());
		assertTrue(reply(0, "f3").get("success").getAsBoolean());

		// 取消 ends the attempt with a toast and a failure reply
		ShadowAlertDialog.reset();
		bridge.shotByFace(param);
		// Bytes that begin with the same FF D8 marker as a real photo still fail the check; the
		// reused callback id makes the failure the second page message.
		takePhoto(new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0 });
		Wait.until(() -> alert() != null);
		clickLatest(DialogInterface.BUTTON_NEGATIVE, "取消");
		assertEquals("操作取消", ShadowToast.getTextOfLatestToast());
		Wait.until(() -> page.size() == 2);
		assertFalse(reply(1, "f3").get("success").getAsBoolean());
	}

	/** The message of the alert shown last (not the progress dialog), or null. */
	private static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// ProgressDialog is an AlertDialog, so the progress dialog shown during a check counts as
		// no alert and the waits keep polling.
		return dialog == null || dialog instanceof ProgressDialog ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	private void clickLatest(int which, String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text, dialog.getButton(which).getText().toString());
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void localNotificationsReachThePageByCommunity() {
		CacheUserData.getInstance().keep("personID", "p1");
		LocalNotificationDao dao = new LocalNotificationDao(activity);
		dao.save(new MLocalNotification("p1", "c1", "Water", "No water on Monday", 100L));
		dao.save(new MLocalNotification("p1", "c1", "Fair", "Spring fair", 300L));
		dao.save(new MLocalNotification("p1", "c2", "Gate", "New gate code", 200L));
		dao.save(new MLocalNotification("p2", "c1", "Other", "Not for p1", 400L));

		// p1 is the cached person, so the p2 row is left out; data is expected keyed by community
		// id, c1 holding its two rows with the larger fifth constructor argument first (300 before
		// 100) and c2 holding one.
		bridge.getLocalAllNotification("{\"callbackId\":\"n1\"}");
		Wait.until(() -> !page.isEmpty());
		JsonObject data = reply(0, "n1").getAsJsonObject("data");
		assertEquals(2, data.size());
		JsonArray c1 = data.getAsJsonArray("c1");
		assertEquals(2, c1.size());
		assertEquals("Spring fair", c1.get(0).getAsJsonObject().get("content").getAsString());
		assertEquals("No water on Monday", c1.get(1).getAsJsonObject().get("content").getAsString());
		assertEquals("New gate code", data.getAsJsonArray("c2").get(0).getAsJsonObject().get("content").getAsString());
	}
}
