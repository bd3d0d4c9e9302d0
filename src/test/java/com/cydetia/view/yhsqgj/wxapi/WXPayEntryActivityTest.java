/*
 * Calls onResp straight on a WXPayEntryActivity that has only been created, skipping the SDK's
 * delivery, and collects what a fresh static wxPayListener hears into one shared list. Every
 * reply, pay or not, must leave the screen finishing.
 */
package com.cydetia.view.yhsqgj.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cydetia.view.pay.util.IWXPayListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Each WeChat pay reply reaches the pay listener and the screen finishes. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

	private final List<String> heard = new ArrayList<String>();

	private void reply(BaseResp resp) {
		// The listener is static, so each reply installs it again before building the screen that
		// reads it.
		WXPayEntryActivity.wxPayListener = new IWXPayListener() {
			@Override
			public void onSuccess() {
				heard.add("success");
			}

			@Override
			public void onCancle() {
				heard.add("cancel");
			}

			@Override
			public void onFail(String errStr) {
				heard.add("fail " + errStr);
			}
		};
		WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
		activity.onResp(resp);
		assertTrue(activity.isFinishing());
	}

	private static PayResp pay(int errCode) {
		PayResp resp = new PayResp();
		resp.errCode = errCode;
		// errStr is "code " plus the error code, so ERR_COMM, which is -1, is heard as "fail code
		// -1".
		resp.errStr = "code " + errCode;
		return resp;
	}

	@Test
	public void eachPayReplyReachesTheListener() {
		reply(pay(BaseResp.ErrCode.ERR_OK));
		reply(pay(BaseResp.ErrCode.ERR_USER_CANCEL));
		reply(pay(BaseResp.ErrCode.ERR_COMM));
		reply(new SendAuth.Resp()); // not a pay reply: nothing heard
		assertEquals("[success, cancel, fail code -1]", heard.toString());
	}
}
