/*
 * Checks that PersonHomeManager's requestHomeBindResult asks the server about a community and
 * shows the bind-home alert only for the one answered "1" (here c2, not c1), and that confirming
 * it opens MPortalActivity for a result. The same singleton serves every call, so what one call
 * leaves behind can affect the next.
 */
package com.cydetia.view.yuhang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cydetia.stub.StandInServer;
import com.cydetia.test.Wait;
import com.cydetia.view.contact.ui.MPortalActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.yhsqgj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

/** The home-bind prompt for a community whose answer is "1", and none otherwise. */
@RunWith(RobolectricTestRunner.class)
public class PersonHomeManagerTest {

	@Test
	public void answerOneShowsTheAlertAndConfirmOpensThePortals() throws Exception {
		StandInServer server = StandInServer.start();
		// A session token and person id are cached before any request goes out.
		DJCacheUtil.keep("token", "session-alice");
		DJCacheUtil.keep("personID", "p1");
		// an alert whose activity went away (say, turned) unanswered doesn't stop the next one
		ActivityController<Activity> gone = Robolectric.buildActivity(Activity.class).setup();
		PersonHomeManager.getInstance().requestHomeBindResult(gone.get(), "c2");
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		gone.destroy();
		// Clearing the recorded dialogs lets the later null check see only alerts raised for host.
		ShadowAlertDialog.reset();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();

		int requests = server.web().getRequestCount();
		PersonHomeManager.getInstance().requestHomeBindResult(host, "c1");
		// The c1 request is seen reaching the server, then 300 ms more pass for its answer to be
		// handled before the absence of an alert is asserted.
		Wait.until(() -> server.web().getRequestCount() > requests);
		long answered = System.currentTimeMillis() + 300;
		Wait.until(() -> System.currentTimeMillis() > answered);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		PersonHomeManager.getInstance().requestHomeBindResult(host, "c2");
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(host.getString(R.string.yuhang_dialog_title_bind_home), shadowOf(alert).getTitle().toString());
		// Confirming should dismiss the alert and start MPortalActivity for a result with
		// REQUEST_CODE_PORTAL_LIST, marked as coming from home binding.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Wait.until(() -> !alert.isShowing());
		ShadowActivity.IntentForResult portals = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(PersonHomeManager.REQUEST_CODE_PORTAL_LIST, portals.requestCode);
		assertEquals(MPortalActivity.class.getName(), portals.intent.getComponent().getClassName());
		assertEquals(MPortalActivity.FROM_HOME_BIND, portals.intent.getStringExtra("from"));
	}
}
