/*
 * Receives WeChat SDK callbacks for login authorization and sharing, then closes itself. onCreate
 * builds an IWXAPI from the configured id and passes it the launching intent, with this activity
 * as the handler. onResp sorts each response by error code and by whether it is a SendAuth.Resp.
 * Auth results go to the application's list of IWXBindListener, and other results go to the static
 * WXShare.shareListener.
 */
package com.cydetia.view.yhsqgj.wxapi;

import android.os.Bundle;
import android.view.View;

import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.libs.wxlogin.listener.IWXBindListener;
import com.cydetia.view.share.platform.WXShare;
import com.cydetia.view.yhsqgj.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class WXEntryActivity extends CydetiaBaseActivity implements IWXAPIEventHandler {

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
  public void onClickEvent(View v) {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    // The third argument, false, turns off the SDK's app signature check.
    api =
        WXAPIFactory.createWXAPI(this, Configuration.getWeChat(mContext), false);

    // Parses the intent this activity was started with and dispatches it to onReq or onResp on
    // this handler.
    api.handleIntent(getIntent(), this);

    setCanLog(false);
  }

  @Override
  public void onReq(BaseReq req) {

  }

  @Override
  public void onResp(BaseResp resp) {

    // A null response skips every callback and only reaches the finish at the end.
    if (resp != null) {

      switch (resp.errCode) {
      case BaseResp.ErrCode.ERR_AUTH_DENIED:

        // A denied authorization cancels every waiting bind listener, while a denied share reports
        // failure with the refused message.
        if (resp instanceof SendAuth.Resp) {
            wxFail();
        } else {
          if (WXShare.shareListener != null) {
            WXShare.shareListener.onFail(getResources().getString(R.string.wx_entry_refused));
          }
        }

        break;
      case BaseResp.ErrCode.ERR_OK:

        if (resp instanceof SendAuth.Resp) {

          // The authorization code from a successful login is handed unchanged to each bind
          // listener.
          String code = ((SendAuth.Resp) resp).code;

          List<IWXBindListener> listeners = mApplication.getWxListeners();

          if (listeners != null) {

            for (int i = 0; i < listeners.size(); i++) {

              listeners.get(i).onBinded(code);
            }

            // Clearing after notifying means each registered listener hears at most one login
            // result.
            listeners.clear();

            finish();
          }
        } else {
          if (WXShare.shareListener != null) {
            WXShare.shareListener.onSuccess();
          }
        }

        break;
      // For auth, cancel and the default case take the same path as denial; for shares, cancel
      // calls onCancle while unknown codes report the refused message.
      case BaseResp.ErrCode.ERR_USER_CANCEL:

        if (resp instanceof SendAuth.Resp) {
            wxFail();
        } else {
          if (WXShare.shareListener != null) {
            WXShare.shareListener.onCancle();
          }
        }

        break;
      default:

        if (resp instanceof SendAuth.Resp) {
            wxFail();
        } else {
          if (WXShare.shareListener != null) {
            WXShare.shareListener.onFail(getResources().getString(R.string.wx_entry_refused));
          }
        }

        break;
      }
    }

    // Runs after every handled response, including null, so the activity closes once a result has
    // been passed on.
    finish();
  }

  /**
   * This is the shared failure path for auth: it calls onCancel on each bind listener and then
   * empties the list, and it does nothing when the list is null.
   */
  private void wxFail() {
    List<IWXBindListener> listeners = mApplication.getWxListeners();

    if (listeners != null) {

      for (int i = 0; i < listeners.size(); i++) {

        listeners.get(i).onCancel();
      }

      listeners.clear();
    }
  }
}
