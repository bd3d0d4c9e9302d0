/*
 * Receives WeChat SDK payment results and forwards them to the static wxPayListener before
 * closing. onCreate and onNewIntent both pass their intent to an IWXAPI, which calls back into
 * onResp. Only responses of type COMMAND_PAY_BY_WX reach the listener, mapped to onSuccess,
 * onCancle or onFail with the SDK's error text.
 */
package com.cydetia.view.yhsqgj.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.pay.util.IWXPayListener;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends CydetiaBaseActivity implements IWXAPIEventHandler {

  private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

  /**
   * Static, so it can be set before this activity is created; nothing here clears it, so it stays
   * set across payments.
   */
  public static IWXPayListener wxPayListener;

  private IWXAPI api;

  @Override
  protected void loadLayout() {

  }

  @Override
  protected void findView() {

  }

  @Override
  protected void setListener() {

  }

  @Override
  protected void processLogic() {

  }

  @Override
  public String getPageID() {

    return null;
  }

  @Override
  protected void onClickEvent(View v) {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    api =
        WXAPIFactory.createWXAPI(this, Configuration.getWeChat(mContext), false);

    api.handleIntent(getIntent(), this);

    setCanLog(false);
  }

  @Override
  protected void onNewIntent(Intent intent) {

    super.onNewIntent(intent);

    // Replaces the stored intent so later getIntent calls see this delivery rather than the one
    // that first started the activity.
    setIntent(intent);

    api.handleIntent(intent, this);
  }

  @Override
  public void onReq(BaseReq req) {

  }

  @Override
  public void onResp(BaseResp resp) {

    if (resp != null) {

      // Responses of any other type notify nobody, but the activity still finishes.
      if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:

          if (wxPayListener != null) {
            wxPayListener.onSuccess();
          }

          break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:

          if (wxPayListener != null) {
            wxPayListener.onCancle();
          }

          break;
        // Covers every code other than OK and user cancel, passing the response's errStr to
        // onFail.
        default:

          if (wxPayListener != null) {
            wxPayListener.onFail(resp.errStr);
          }

          break;
        }
      }
    }

    finish();
  }
}
