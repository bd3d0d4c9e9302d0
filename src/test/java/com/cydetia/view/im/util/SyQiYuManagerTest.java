/*
 * Tests SyQiYuManager, a static singleton that init builds for a context and the personID kept in
 * CacheUserData. init loads that person's product list from CacheAppData under
 * mMProduct4QyListJson plus the person ID, and the person is also looked up on the server. start
 * clears the static instance before each init, so every call builds a new manager. With app_code
 * read as 128, initWeiChongYi fills and caches a placeholder product for p2 but not for guest;
 * with the unchanged resources it caches nothing.
 */
package com.cydetia.view.im.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.stub.StandInServer;
import com.cydetia.test.Wait;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.pay.model.MProduct4Qy;
import com.cydetia.view.yhsqgj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The customer-service manager's product list and user info. */
@RunWith(RobolectricTestRunner.class)
public class SyQiYuManagerTest {

	private Application app;
	/**
	 * Its state map records requests the server received, read in the second test.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		app = RuntimeEnvironment.getApplication();
		// mSyQiYuManager is static, so it is cleared to keep an earlier test's manager from being
		// reused.
		SyQiYuManager.mSyQiYuManager = null;
	}

	private static List<MProduct4Qy> start(Context context, String personID) {
		SyQiYuManager.mSyQiYuManager = null;
		CacheUserData.getInstance().keep("personID", personID);
		SyQiYuManager.init(context);
		// The list the new manager loaded during init.
		return SyQiYuManager.mSyQiYuManager.getMProduct4QyList();
	}

	@Test
	public void productListIsCachedPerPersonWithAPlaceholderForApp128() {
		CacheAppData.keep(app, "mMProduct4QyListJson" + "p1", "[{\"shopName\":\"Lakeside shop\",\"sessionTitle\":\"Help\"}]");
		// p1's cached JSON parses into one product and serializes back to the same text.
		assertEquals("[{\"shopName\":\"Lakeside shop\",\"sessionTitle\":\"Help\"}]", JSONUtil.toJSON(start(app, "p1")));
		// p2 has nothing cached, so the list is empty.
		assertEquals(0, start(app, "p2").size());
		SyQiYuManager.mSyQiYuManager.initWeiChongYi(); // app 100: no placeholder
		assertNull(CacheAppData.read(app, "mMProduct4QyListJson" + "p2"));

		final Resources base = app.getResources();
		// Wraps the application so that only app_code reads "128"; every other string comes from
		// the real resources.
		Context app128 = new ContextWrapper(app) {
			final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
				@Override
				public String getString(int id) {
					return id == R.string.app_code ? "128" : super.getString(id);
				}
			};

			@Override
			public Resources getResources() {
				return resources;
			}
		};
		List<MProduct4Qy> list = start(app128, "p2");
		SyQiYuManager.mSyQiYuManager.initWeiChongYi();
		String placeholder = "[{\"shopName\":\"Customer service\",\"sessionTitle\":\"Online customer service\"}]";
		// The list taken before initWeiChongYi now holds the placeholder, so the call fills the
		// manager's own list. A new start for p2 then reads it back from the cache.
		assertEquals(placeholder, JSONUtil.toJSON(list));
		assertEquals(placeholder, JSONUtil.toJSON(start(app128, "p2")));
		start(app128, "guest");
		SyQiYuManager.mSyQiYuManager.initWeiChongYi();
		// For guest no cache entry is written even with app_code 128.
		assertNull(CacheAppData.read(app, "mMProduct4QyListJson" + "guest"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void userInfoIsFetchedAndThePhoneKept() {
		CacheUserData.getInstance().keep("token", "session-alice");
		DJCacheUtil.keepCommunityID("c1");
		// alice's token and c1 are kept so that init's person lookup can run.
		start(app, "p1");
		// Waits because the lookup and the phone keep happen off the test thread.
		Wait.until(() -> server.state.containsKey("personFinds") && DJCacheUtil.read("phone_num") != null);
		assertEquals("13800000001", DJCacheUtil.read("phone_num"));
		// personFinds lists the person IDs looked up; p1 must be among them.
		assertTrue(((List<String>) server.state.get("personFinds")).contains("p1"));
	}
}
