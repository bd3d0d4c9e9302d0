/*
 * Runs the splash screen, LoginActivity and the screens a login leads to against StandInServer.
 * The server's data holds alice, bob and carol, and its state map records tokens, SMS codes and
 * lookups. Each test fills in one way of logging in (password, SMS code, registration result or
 * scanned command), follows the started intents and hands results back with receiveResult. login
 * and agreePrivacy get past the privacy alert, which is asked once per user name, and next waits
 * for an asynchronous reply to start a screen. A login ends in MainActivity,
 * CommunityCategoryActivity for someone without a community, MPortalActivity for a community with
 * several portals, or a join flow when the intent carries communityID and needAdd.
 */
package com.cydetia.view.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.stub.StandInServer;
import com.cydetia.test.Wait;
import com.cydetia.view.contact.ui.CommunityCategoryActivity;
import com.cydetia.view.contact.ui.MPortalActivity;
import com.cydetia.view.im.util.NormalUtils;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.qrcode.ui.QrcodeScanActivity;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.yhsqgj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, the login ways and what follows a login, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * Its state and data are read to check what the server recorded.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
	}

	/**
	 * Opens LoginActivity with the given intent through the whole lifecycle.
	 */
	private static LoginActivity open(Intent intent) {
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	/** Types the pair, taps login and agrees to the privacy alert the YuHang build shows first. */
	private static void login(LoginActivity activity, String name, String password) {
		((EditText) activity.findViewById(R.id.user_name)).setText(name);
		((EditText) activity.findViewById(R.id.user_password)).setText(password);
		activity.findViewById(R.id.login).performClick();
		// The alert appears only after the login tap, so it is answered right after it; if no
		// alert shows, nothing is done.
		agreePrivacy();
	}

	private static void agreePrivacy() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Answers only a showing alert titled privacy_title, so a login that skips the alert, or
		// any other dialog, is left alone.
		if (alert != null && alert.isShowing()
				&& string(R.string.privacy_title).equals(shadowOf(alert).getTitle().toString())) {
			alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Waits until the alert has closed before the test goes on.
			Wait.until(() -> !alert.isShowing());
		}
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Waits for the next screen the app starts and takes it. */
	private static Intent next(Activity activity) {
		// Peeks first so the intent is taken only once it exists; getNextStartedActivity removes
		// it, so the next call sees the following one.
		Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The progress dialog a request showed is gone once its reply came. */
	private static void assertNoProgress() {
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		// Passes when no dialog was shown, or when the latest one is not a showing ProgressDialog.
		assertFalse(latest instanceof ProgressDialog && latest.isShowing());
	}

	@Test
	public void startOpensLoginWithoutSessionAndMainWithOne() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// With no token kept, the splash goes to login.
		assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		DJCacheUtil.keep("token", "session-alice");
		DJCacheUtil.keep("personID", "p1");
		// a session without a community goes where the login sends such a person
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// A token and person without a community go to CommunityCategoryActivity.
		assertEquals(CommunityCategoryActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		DJCacheUtil.keepCommunityID("c1");
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Token, person and community together send the splash to MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyFieldOrWrongPasswordIsRefused() {
		LoginActivity activity = open(new Intent());
		activity.findViewById(R.id.login).performClick();
		// Both fields empty: only the login_not_null toast appears.
		assertEquals(string(R.string.login_not_null), ShadowToast.getTextOfLatestToast());

		login(activity, "alice", "wrong");
		Wait.until(() -> "Wrong user name or password".equals(ShadowToast.getTextOfLatestToast()));
		// A refused login keeps no token and starts nothing.
		assertNull(DJCacheUtil.readToken());
		assertNull(shadowOf(activity).peekNextStartedActivity());
	}

	@Test
	public void rightPasswordKeepsSessionAndOpensMain() {
		LoginActivity activity = open(new Intent());
		login(activity, "alice", "alice123");
		assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
		// The kept token is the one the server issued for p1, recorded in its state as token:p1.
		assertEquals(server.state.get("token:p1"), DJCacheUtil.readToken());
		assertEquals("p1", DJCacheUtil.readPersonID());
		// The login also keeps p1's community, c1, and its name.
		assertEquals("c1", DJCacheUtil.readCommunityID());
		assertEquals("Lakeside Garden", DJCacheUtil.read("communityName"));
		assertTrue(activity.isFinishing());
		NormalUtils.doLogout(activity, (GlobalApplication) activity.getApplication(), true);
		// Logging out clears communityName among the kept values.
		assertNull(DJCacheUtil.read("communityName"));

		// the privacy alert is answered once per user name
		LoginActivity again = open(new Intent());
		((EditText) again.findViewById(R.id.user_name)).setText("alice");
		((EditText) again.findViewById(R.id.user_password)).setText("alice123");
		// No agreePrivacy here: alice answered the alert already, so the tap goes straight to the
		// request.
		again.findViewById(R.id.login).performClick();
		assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
	}

	@Test
	public void smsCodeLogin() {
		LoginActivity activity = open(new Intent());
		// Switches the form to login by SMS code.
		activity.findViewById(R.id.login_switch_tv).performClick();
		TextView vcode = (TextView) activity.findViewById(R.id.vcode_view);
		EditText name = (EditText) activity.findViewById(R.id.user_name);
		name.setText("1380000");
		vcode.performClick();
		// A seven-digit number is refused with the phone hint before any request.
		assertEquals(string(R.string.hint_input_phone), ShadowToast.getTextOfLatestToast());

		name.setText("13800000001");
		vcode.performClick();
		// The server records the code it sent under vcode plus the phone, and the button is
		// disabled while it counts down.
		Wait.until(() -> server.state.containsKey("vcode:13800000001") && !vcode.isEnabled());
		// The countdown text starts at 59.
		assertEquals("59" + string(R.string.login_vcode_count), vcode.getText().toString());

		login(activity, "13800000001", "000000");
		// 000000 is not the recorded code, so the error toast appears and the progress dialog has
		// closed.
		Wait.until(() -> string(R.string.login_vcode_failed_errorCode).equals(ShadowToast.getTextOfLatestToast()));
		assertNoProgress();
		// The code the server recorded logs in as p1.
		login(activity, "13800000001", (String) server.state.get("vcode:13800000001"));
		assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
		assertEquals("p1", DJCacheUtil.readPersonID());
	}

	@Test
	public void registerResultLogsInAndForgetAndTrialOpenTheirPages() {
		LoginActivity activity = open(new Intent());
		activity.findViewById(R.id.forget2).performClick();
		Intent forget = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, forget.getAction());
		// Forget opens a VIEW intent on the web forget page.
		assertTrue(forget.getDataString().endsWith("/cydetia_web/forget.html?from=app&customID=10000"));
		activity.findViewById(R.id.nosubmit).performClick();
		// nosubmit starts a screen with category 21.
		assertEquals(21, shadowOf(activity).getNextStartedActivity().getIntExtra("category", 0));

		activity.findViewById(R.id.register).performClick();
		Intent register = shadowOf(activity).getNextStartedActivity();
		assertTrue(register.getStringExtra("web_url").endsWith("/cydetia_web/register.html?customID=10000"));
		WebActivity page = Robolectric.buildActivity(WebActivity.class, register).setup().get();
		// The register page finishes with result 1 and the new pair, which are handed back to the
		// login screen.
		page.finishWithResult(1, "bob", "bob123");
		shadowOf(activity).receiveResult(register, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		// That result logs bob in, so the privacy alert for bob is answered.
		agreePrivacy();
		// bob has no community yet: he picks one, Old Town, where joins wait for approval
		Intent pick = next(activity);
		assertEquals(CommunityCategoryActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals("p2", DJCacheUtil.readPersonID());
		assertNoProgress();
		CommunityCategoryActivity category = Robolectric.buildActivity(CommunityCategoryActivity.class, pick).setup().get();
		ListView list = (ListView) category.findViewById(R.id.community_category_list);
		// Five categories come back, and position 4 is the one whose name is then kept as Old
		// Town.
		Wait.until(() -> list.getAdapter().getCount() == 5);
		list.performItemClick(null, 4, 4);
		Intent main = next(category);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// statusTag 1 and the reason carry the pending approval to MainActivity.
		assertEquals(1, main.getIntExtra("statusTag", 0));
		assertEquals("Waiting for the administrator's approval", main.getStringExtra("statusTagReason"));
		assertEquals("Old Town", DJCacheUtil.read("communityName"));
	}

	@Test
	public void scannedLoginCommandLogsIn() {
		LoginActivity activity = open(new Intent());
		activity.findViewById(R.id.scan_submit).performClick();
		Intent scan = shadowOf(activity).getNextStartedActivity();
		// The scanned text is put on the intent the scan button started, and the scanner is opened
		// with it.
		scan.putExtra("scanText", "{\"commandType\":\"action\",\"action\":{\"code\":\"action.uc.login.by.password\","
				+ "\"username\":\"alice\",\"password\":\"alice123\"}}");
		QrcodeScanActivity scanner = Robolectric.buildActivity(QrcodeScanActivity.class, scan).setup().get();
		// A login command makes the scanner finish with 2002, and its result intent goes back to
		// the login screen.
		assertEquals(2002, shadowOf(scanner).getResultCode());
		shadowOf(activity).receiveResult(scan, 2002, shadowOf(scanner).getResultIntent());
		agreePrivacy();
		assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());

		// another command is not a login
		scan.putExtra("scanText", "{\"commandType\":\"action\",\"action\":{\"code\":\"action.other\"}}");
		scanner = Robolectric.buildActivity(QrcodeScanActivity.class, scan).setup().get();
		// Any other action code gives RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
	}

	/** Logs in, is asked to choose among the community's portals and picks the second. */
	private static LoginActivity choosePortal(Intent intent, String name, String password, String community) {
		LoginActivity activity = open(intent);
		login(activity, name, password);
		Intent choose = next(activity);
		assertEquals(MPortalActivity.class.getName(), choose.getComponent().getClassName());
		// The portal screen is told it was opened from login.
		assertEquals("login", choose.getStringExtra("from"));
		MPortalActivity portals = Robolectric.buildActivity(MPortalActivity.class, choose).setup().get();
		// Child 1 of the top bar is the title, the community's name.
		assertEquals(community, ((TextView) ((ViewGroup) portals.findViewById(R.id.topbar)).getChildAt(1)).getText().toString());
		ListView list = (ListView) portals.findViewById(R.id.portal_list);
		Wait.until(() -> list.getAdapter().getCount() == 2);
		list.getAdapter().getView(1, null, list).performClick();
		// Picking the second portal returns 1004, which is handed back to the login screen.
		assertEquals(1004, shadowOf(portals).getResultCode());
		shadowOf(activity).receiveResult(choose, 1004, shadowOf(portals).getResultIntent());
		return activity;
	}

	@Test
	public void severalPortalsAreChosenAfterLogin() {
		DJCacheUtil.keep("communityName", "Lakeside Garden"); // left by an earlier session
		LoginActivity activity = choosePortal(new Intent(), "carol", "carol123", "Hill Court");
		// carol's pick, pt3, is kept for c2 and p3.
		assertEquals("pt3", DJCacheUtil.readMainPageID("c2", "p3"));
		assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());

		// with a community to enter: already a member, the login screen closes with 16642
		LoginActivity entering = choosePortal(new Intent().putExtra("communityID", "c2").putExtra("communityName", "Hill Court"),
				"alice", "alice123", "Hill Court");
		// Waits because this ending comes after an asynchronous reply.
		Wait.until(() -> shadowOf(entering).getResultCode() == 16642);
		assertTrue(entering.isFinishing());
	}

	/** bob (no community yet) logs in to join cID; the screen the join leads to. */
	private Intent loginToJoin(String cID, LoginActivity[] screen) {
		// communityID with needAdd makes the login try to join that community afterwards.
		screen[0] = open(new Intent().putExtra("communityID", cID).putExtra("needAdd", true));
		login(screen[0], "bob", "bob123");
		// The join ends either in a started screen or in a dialog other than the progress one, as
		// for a full community.
		Wait.until(() -> shadowOf(screen[0]).peekNextStartedActivity() != null
				|| ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		// null when the join ended in a dialog.
		return shadowOf(screen[0]).getNextStartedActivity();
	}

	@Test
	public void joinAfterLoginEntersTheCommunity() {
		LoginActivity[] screen = new LoginActivity[1];
		assertEquals(MainActivity.class.getName(), loginToJoin("c1", screen).getComponent().getClassName());
		// The server's second person, bob, now lists c1 among his communities.
		assertTrue(server.data.getAsJsonArray("people").get(1).getAsJsonObject().getAsJsonArray("communities").toString().contains("c1"));
		assertEquals("c1", DJCacheUtil.readCommunityID());

		// waiting for approval: the main screen shows the status
		Intent main = loginToJoin("c5", screen);
		assertEquals(1, main.getIntExtra("statusTag", 0));
		assertEquals("Waiting for the administrator's approval", main.getStringExtra("statusTagReason"));
	}

	@Test
	public void fullCommunityIsPromptedAndFormIsOpened() {
		LoginActivity[] screen = new LoginActivity[1];
		// c3 is full: no screen starts, and a dialog shows instead.
		assertNull(loginToJoin("c3", screen));
		AlertDialog full = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(string(R.string.text_join_full), shadowOf(full).getMessage().toString());
		// Confirming the full prompt still enters c3 and opens MainActivity.
		full.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(MainActivity.class.getName(), next(screen[0]).getComponent().getClassName());
		assertEquals("c3", DJCacheUtil.readCommunityID());

		Intent form = loginToJoin("c4", screen);
		// For c4 the join opens a form in WebActivity with category 22 and going back turned off.
		assertEquals(WebActivity.class.getName(), form.getComponent().getClassName());
		assertEquals(22, form.getIntExtra("category", 0));
		assertTrue(form.getBooleanExtra("prohibitGoBack", false));
		assertTrue(form.getStringExtra("web_url").contains("community/form.html?communityID=c4"));
		// the form page sends the person on to the main screen
		WebActivity page = Robolectric.buildActivity(WebActivity.class, form).setup().get();
		// Result 1002 from the form page makes the login screen start MainActivity.
		page.finishWithResult(1002, null, null);
		shadowOf(screen[0]).receiveResult(form, 1002, shadowOf(page).getResultIntent());
		assertEquals(MainActivity.class.getName(), shadowOf(screen[0]).getNextStartedActivity().getComponent().getClassName());
	}
}
