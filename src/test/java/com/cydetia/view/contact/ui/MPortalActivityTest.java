/*
 * Checks MPortalActivity, which lists the portals of a community, against StandInServer with
 * alice's session and c2 kept as current community. Picking a portal keeps its ID as the main page
 * ID for the portal's community and the person. It also keeps the community's name, starts
 * MainActivity with from 6 and the portal name, and finishes. The back button sets a result code
 * that depends on the String from extra.
 */
package com.cydetia.view.contact.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.cydetia.stub.StandInServer;
import com.cydetia.test.Wait;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.yhsqgj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Switching the portal of the current community, and leaving the list. */
@RunWith(RobolectricTestRunner.class)
public class MPortalActivityTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		DJCacheUtil.keep("token", "session-alice");
		DJCacheUtil.keep("personID", "p1");
		DJCacheUtil.keepCommunityID("c2");
	}

	/**
	 * from is a String extra here, unlike the int from of other screens; null means no named
	 * caller.
	 */
	private static MPortalActivity open(String from) {
		return Robolectric.buildActivity(MPortalActivity.class, new Intent().putExtra("from", from)).setup().get();
	}

	@Test
	public void pickSwitchesThePortalAndRestartsTheMainScreen() {
		MPortalActivity activity = open(null);
		ListView list = (ListView) activity.findViewById(R.id.portal_list);
		Wait.until(() -> list.getAdapter().getCount() == 2);
		DJCacheUtil.keepCommunityID("c1"); // the picked portal's community is no longer the current one
		// Position 1 is the second portal. Its ID pt3 is kept under c2, the community it belongs
		// to, not under the now current c1.
		list.getAdapter().getView(1, null, list).performClick();
		assertEquals("pt3", DJCacheUtil.readMainPageID("c2", "p1"));
		assertEquals("Hill Court", DJCacheUtil.read("communityName"));
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(6, main.getIntExtra("from", 0));
		assertEquals("Hill Court Services", main.getStringExtra("portalName"));
		// The activity finishes itself after starting MainActivity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backAnswersEachCaller() {
		MPortalActivity homeBind = open(MPortalActivity.FROM_HOME_BIND);
		homeBind.findViewById(R.id.topbar_left).performClick();
		// A home-bind caller gets result code 256.
		assertEquals(256, shadowOf(homeBind).getResultCode());

		MPortalActivity login = open(MPortalActivity.FROM_LOGIN);
		login.findViewById(R.id.topbar_left).performClick();
		assertEquals(1004, shadowOf(login).getResultCode());
		// A login caller gets 1004 with an empty portalID in the result intent.
		assertEquals("", shadowOf(login).getResultIntent().getStringExtra("portalID"));
	}
}
