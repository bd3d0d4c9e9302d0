/*
 * Sends WeChat's login and share replies through the open SDK's MMessageActV2.send and builds
 * WXEntryActivity from the intent that call starts. installWeChat puts a com.tencent.mm package
 * carrying WeChat's certificate and open SDK version into the shadow package manager; before it,
 * the login button only shows the unsupported toast. The login tests click that button so
 * LoginActivity joins GlobalApplication's WeChat listeners, then expect the reply to empty that
 * list and, once StandInServer has answered the code, start either MainActivity or the
 * phone-binding page. The share test sets WXShare's static listener and checks how each error code
 * reaches it.
 */
package com.cydetia.view.yhsqgj.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.stub.StandInServer;
import com.cydetia.test.Wait;
import com.cydetia.view.login.ui.LoginActivity;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.share.platform.WXShare;
import com.cydetia.view.yhsqgj.R;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * WeChat's login and share replies reach WXEntryActivity as WeChat sends them (the SDK's own message
 * channel); a login reply goes to the login screen, a share reply to WXShare's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	/** WeChat's public signing certificate, which the open SDK checks the installed app against. */
	private static final String WECHAT_CERT = ""
			+ "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b3009060355040613023836"
			+ "31123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c"
			+ "54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a30380603"
			+ "55040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e74204365"
			+ "6e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d343130313131313433"
			+ "3933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713"
			+ "085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e292043"
			+ "6f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f752052657365617263"
			+ "6820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a"
			+ "864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d6"
			+ "0cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8ba"
			+ "d12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e9302"
			+ "03010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce5458"
			+ "42d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9"
			+ "d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b8914"
			+ "99";

	private Application app;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		// Cast to GlobalApplication below, so the test application must be that class.
		app = RuntimeEnvironment.getApplication();
	}

	/** Installs a WeChat that the open SDK accepts (signature, open SDK version). */
	private void installWeChat() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Signature(String) takes the certificate as a string of hex characters, which is how
		// WECHAT_CERT is written.
		wechat.signatures = new Signature[] { new Signature(WECHAT_CERT) };
		wechat.applicationInfo = new ApplicationInfo();
		wechat.applicationInfo.packageName = "com.tencent.mm";
		wechat.applicationInfo.metaData = new Bundle();
		wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x27000D00);
		// Once installed, the package manager reports WeChat, which turns the login click from a
		// toast into a request to WeChat.
		shadowOf(app.getPackageManager()).installPackage(wechat);
	}

	/** WeChat's reply to this app, started the way WeChat starts it. */
	private WXEntryActivity reply(BaseResp resp) {
		Bundle bundle = new Bundle();
		// toBundle writes the response's fields, such as errCode, into the bundle that WeChat
		// would send.
		resp.toBundle(bundle);
		bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		// The reply carries this app's WeChat app id from resources, and targetPkgName aims the
		// send at this app's package.
		args.content = "weixin://sendresp?appid=" + app.getString(R.string.wechat_app_id);
		args.bundle = bundle;
		MMessageActV2.send(app, args);
		// MMessageActV2.send starts an activity on the application; setup() then runs
		// WXEntryActivity's full lifecycle on exactly that intent.
		Intent intent = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
	}

	private LoginActivity startWeChatLogin() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.wx_login).performClick();
		// Consuming WeChat's request here leaves the next started activity to be whatever the
		// reply triggers, which the waits peek for.
		shadowOf(login).getNextStartedActivity(); // the request to WeChat
		return login;
	}

	private static SendAuth.Resp auth(int errCode, String code) {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = errCode;
		resp.code = code;
		resp.state = "login";
		return resp;
	}

	@Test
	public void weChatLoginReplyLogsIn() {
		LoginActivity noWeChat = Robolectric.buildActivity(LoginActivity.class).setup().get();
		noWeChat.findViewById(R.id.wx_login).performClick();
		// With no WeChat installed yet, the click only toasts; the same app then installs it for
		// the rest of the test.
		assertEquals(app.getString(R.string.login_nonsupport_wechat), ShadowToast.getTextOfLatestToast());

		installWeChat();
		LoginActivity login = startWeChatLogin();
		List<?> listeners = ((GlobalApplication) app).getWxListeners();
		assertTrue(listeners.contains(login));
		// The code wx-code-alice is expected to be known to StandInServer as person p1.
		WXEntryActivity entry = reply(auth(BaseResp.ErrCode.ERR_OK, "wx-code-alice"));
		assertTrue(entry.isFinishing());
		assertTrue(listeners.isEmpty());
		// Exchanging the code is asynchronous, so the next launch from the login screen is polled
		// for.
		Wait.until(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("p1", DJCacheUtil.readPersonID());
		assertTrue(CacheAppData.readBoolean(app, "wxLogined", false));
	}

	@Test
	public void unboundWeChatOpensThePhoneBindingAndCancelEndsTheLogin() {
		installWeChat();
		LoginActivity login = startWeChatLogin();
		// A code the server knows no person for is expected to open the binding page with that
		// code in its query.
		reply(auth(BaseResp.ErrCode.ERR_OK, "wx-code-nobody"));
		Wait.until(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent bind = shadowOf(login).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), bind.getComponent().getClassName());
		assertTrue(bind.getStringExtra("web_url").endsWith("/cydetia_web/bindphone.html?code=wx-code-nobody"));

		startWeChatLogin();
		// A cancelled login carries no code; it must still clear the listeners and leave no token
		// cached.
		reply(auth(BaseResp.ErrCode.ERR_USER_CANCEL, null));
		assertTrue(((GlobalApplication) app).getWxListeners().isEmpty());
		assertEquals(null, DJCacheUtil.readToken());
	}

	@Test
	public void shareRepliesReachTheShareListener() {
		final List<String> heard = new ArrayList<String>();
		// shareListener is static and outlives the test, so it is set back to null once the
		// replies are in.
		WXShare.shareListener = new WXShare.ShareListener() {
			public void onSuccess() {
				heard.add("success");
			}

			public void onCancle() {
				heard.add("cancel");
			}

			public void onFail(String errStr) {
				heard.add(errStr);
			}
		};
		// One reply per error code, each finishing its screen; ERR_AUTH_DENIED is expected to be
		// heard as the wx_entry_refused text.
		for (int errCode : new int[] { BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED }) {
			SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
			resp.errCode = errCode;
			assertTrue(reply(resp).isFinishing());
		}
		WXShare.shareListener = null;
		assertEquals("[success, cancel, " + app.getString(R.string.wx_entry_refused) + "]", heard.toString());
	}
}
