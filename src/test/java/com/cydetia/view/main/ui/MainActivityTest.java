/*
 * Drives MainActivity under Robolectric against a StandInServer started fresh for each test, with
 * a session (token, personID p1, community c1) kept in DJCacheUtil before the activity is built.
 * Each test calls launch() and then polls with Wait.until for results that arrive off the main
 * thread, idling the main looper when posted work or fragment transactions must run. The server's
 * community JSON, reached through c1(), is edited in place: edits made before launch() shape the
 * first home request and edits after it shape later ones. The helpers find the portal fragment,
 * the WebView shadow and view visibility by id.
 */
package com.cydetia.view.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.stub.StandInServer;
import com.cydetia.test.Wait;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.ui.AppPrevFragment;
import com.cydetia.view.app.ui.AppSubActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.util.DJFileUtil;
import com.cydetia.view.yhsqgj.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The main screen, its portal home page and its menu tabs, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Replaced in setUp for each test; tests change its data and state directly to steer its
	 * answers.
	 */
	private StandInServer server;

	/**
	 * Runs before every test; responseCodes also calls it directly to get a new server and to keep
	 * the session again after a logout cleared the token.
	 */
	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		DJCacheUtil.keep("token", "session-alice");
		DJCacheUtil.keep("personID", "p1");
		DJCacheUtil.keepCommunityID("c1");
	}

	private MainActivity launch() {
		// setup() takes the activity through create, start and resume, but the page load is
		// asynchronous, so callers still have to wait.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static AppPrevFragment portal(MainActivity activity) {
		// Valid only while the portal is the fragment in main_content; once another tab is shown,
		// this lookup returns that tab's fragment instead, and the cast would fail.
		return (AppPrevFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
	}

	private static ShadowWebView web(MainActivity activity) {
		// The shadow records the last loadDataWithBaseURL and loadUrl calls, which is what the
		// tests poll.
		return shadowOf((WebView) activity.findViewById(R.id.appView));
	}

	private static int visibility(MainActivity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	private JsonObject c1() {
		// Returns the server's live object, so addProperty and remove change what the next request
		// gets.
		return server.community("c1");
	}

	@Test
	public void loadsTheHomePageAndTheMenuTabs() {
		MainActivity activity = launch();
		// The page is handed to the WebView as data rather than loaded by URL, so this call is the
		// sign that loading finished.
		Wait.until(() -> web(activity).getLastLoadDataWithBaseURL() != null);

		ShadowWebView.LoadDataWithBaseURL page = web(activity).getLastLoadDataWithBaseURL();
		assertTrue(page.data.contains("Welcome home."));
		File folder = new File(DJFileUtil.getPortalFolder(), "p1");
		assertEquals("file://" + folder + "/", page.baseUrl);
		// Kept files and keys combine personID and communityID: p1 and c1 give p1_c1portal.html
		// and p1_c1htmlVersion, and a success marker file sits beside the page.
		assertTrue(new File(folder, "p1_c1portal.html").exists());
		assertTrue(new File(folder, "success").exists());
		assertNotNull(DJCacheUtil.read("p1_c1htmlVersion"));
		assertEquals("r1", CacheAppData.read(activity, "p1_sourceVersion"));
		// progress reached 100: the overlay goes one second later
		assertEquals(View.VISIBLE, visibility(activity, R.id.notifyView));
		// Advancing the main looper by one second runs the delayed hide of the overlay.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.GONE, visibility(activity, R.id.notifyView));

		// tabs: the portal, then the menus in seq order; the title from the community's details
		Wait.until(() -> ((LinearLayout) activity.findViewById(R.id.main_tabs)).getChildCount() == 3);
		LinearLayout tabs = activity.findViewById(R.id.main_tabs);
		// Index 0 is the portal tab, so the menus start at index 1.
		assertEquals("Services", ((TextView) tabs.getChildAt(1)).getText());
		assertEquals("Notices", ((TextView) tabs.getChildAt(2)).getText());
		Wait.until(() -> "Lakeside Garden".contentEquals(((TextView) activity.findViewById(R.id.community_name2)).getText()));

		// a menu with bottom items opens AppSubActivity, one without shows its page here
		tabs.getChildAt(1).performClick();
		// Services has two bottom items, so it starts AppSubActivity with the PresetMenu as an
		// extra; getNextStartedActivity also consumes the intent.
		Intent sub = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppSubActivity.class.getName(), sub.getComponent().getClassName());
		assertEquals(2, ((PresetMenu) sub.getSerializableExtra("presetMenu")).getButtom().size());
		AppPrevFragment portal = portal(activity);
		tabs.getChildAt(2).performClick();
		// Idling commits the fragment transaction before the hidden state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(portal.isHidden());
		assertTrue(tabs.getChildAt(2).isSelected());
		assertNotEquals(((TextView) tabs.getChildAt(0)).getCurrentTextColor(), ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
		// After the switch, main_content holds the Notices fragment, whose root keeps the WebView
		// as its second child, loading the menu's page from the local server.
		assertEquals("http://127.0.0.1:18765/cydetia_web/notice.html",
				shadowOf((WebView) ((ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.main_content).getView()).getChildAt(1)).getLastLoadedUrl());
		tabs.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The same portal instance is shown again, so tabs hide and show fragments rather than
		// replacing them.
		assertTrue(!portal.isHidden());

		// the title opens the person's communities; one picked (528) restarts the main screen
		activity.findViewById(R.id.community_name2).performClick();
		// The title starts the communities screen for a result, so the intent is read from the
		// started-for-result record.
		Intent communities = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.cydetia.view.contact.ui.MCommunityActivity", communities.getComponent().getClassName());
		// The picked community is kept before result code 528 arrives, and that code is answered
		// by starting MainActivity again from the application context.
		DJCacheUtil.keepCommunityID("c2");
		shadowOf(activity).receiveResult(communities, 528, null);
		assertEquals(MainActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	private static void pull(View view) {
		// Builds one synthetic drag sharing a single down time: DOWN at y 10, MOVEs to 200 and 400
		// ten milliseconds apart, and UP at 400, which is a 390-pixel pull down the view.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	@Test
	public void pullToRefreshRefreshesThePageOrLoadsTheNewOne() {
		MainActivity activity = launch();
		Wait.until(() -> web(activity).getLastLoadDataWithBaseURL() != null);
		View pullView = activity.findViewById(R.id.pullToRefreshLayout);

		pull(pullView);
		// With the page unchanged, a pull only asks the loaded page to refresh itself through a
		// javascript: URL.
		Wait.until(() -> "javascript:web.refreshData();".equals(web(activity).getLastLoadedUrl()));

		// Once the community's homePage changes, the next pull loads the new HTML as page data
		// instead.
		c1().addProperty("homePage", "<html><body>New notice board</body></html>");
		pull(pullView);
		Wait.until(() -> web(activity).getLastLoadDataWithBaseURL().data.contains("New notice board"));
	}

	@Test
	public void errorViewAndRetry() {
		// A homeCode of 7 makes the home request answer with an error: the page is never loaded,
		// and the error view replaces the progress view.
		c1().addProperty("homeCode", 7);
		MainActivity activity = launch();
		Wait.until(() -> visibility(activity, R.id.notifyErrorView) == View.VISIBLE);
		assertEquals(View.INVISIBLE, visibility(activity, R.id.notifyProgressView));
		assertNull(web(activity).getLastLoadDataWithBaseURL());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the error view stays
		// Unlike a successful load, where the overlay goes after one second, the overlay stays up.
		assertEquals(View.VISIBLE, visibility(activity, R.id.notifyView));

		// With the code removed, the retry succeeds, and the error view becomes INVISIBLE rather
		// than GONE.
		c1().remove("homeCode");
		activity.findViewById(R.id.button_try_again).performClick();
		Wait.until(() -> web(activity).getLastLoadDataWithBaseURL() != null);
		assertEquals(View.INVISIBLE, visibility(activity, R.id.notifyErrorView));

		// a request that fails shows it too; retrying from the view clears the kept page
		server.data.getAsJsonArray("communities").remove(0);
		activity.findViewById(R.id.button_try_again).performClick();
		Wait.until(() -> visibility(activity, R.id.notifyErrorView) == View.VISIBLE);
		File page = new File(DJFileUtil.getPortalFolder(), "p1/p1_c1portal.html");
		// A click on the error view itself, rather than on its button, deletes the kept page and
		// its version key.
		activity.findViewById(R.id.notifyErrorView).performClick();
		assertTrue(!page.exists());
		assertNull(DJCacheUtil.read("p1_c1htmlVersion"));
	}

	@Test
	public void responseCodes() throws Exception {
		// to member / to visitor: the main screen restarts
		for (int code : new int[] { 3, 4 }) {
			// addProperty replaces the previous code, and each pass launches a new activity;
			// getNextStartedActivity consumes the intent so that the next pass's peek sees only
			// its own restart.
			c1().addProperty("homeCode", code);
			MainActivity activity = launch();
			Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
			assertEquals(MainActivity.class.getName(),
					shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
			assertTrue(activity.isFinishing());
		}

		// refused: the reason and a way out; the status is kept
		c1().addProperty("homeCode", 5);
		c1().addProperty("homeMsg", "not a resident");
		MainActivity refused = launch();
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Reason: not a resident", shadowOf(dialog).getMessage().toString());
		assertEquals(1, DJCacheUtil.readStatusInt(refused));
		// After apply again restarts the main screen, the same dialog object is used for the log
		// out button.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // apply again
		Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // log out
		// Idling runs the logout work: the token is cleared and LoginActivity is started from the
		// application context.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(DJCacheUtil.readToken());
		assertEquals("com.cydetia.view.login.ui.LoginActivity",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		// closed: the server's message, or the local one
		setUp();
		ShadowAlertDialog.reset();
		c1().addProperty("homeCode", 6);
		// Without homeMsg, the dialog falls back to the app's community_close_prompt string.
		c1().remove("homeMsg");
		launch();
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.community_close_prompt),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
