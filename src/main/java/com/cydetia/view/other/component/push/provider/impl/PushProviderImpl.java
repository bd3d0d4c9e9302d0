/*
 * Registers and unregisters this device's push token with the server by posting a parameter map to
 * the URLs that Configuration builds from the context. App type and app code come from string
 * resources, so both calls identify the same app.
 */
package com.cydetia.view.other.component.push.provider.impl;

import android.content.Context;
import android.os.Build;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.component.push.MPushMessageUtil;
import com.cydetia.view.other.component.push.provider.PushProvider;
import com.cydetia.view.yhsqgj.R;

import java.util.HashMap;
import java.util.Map;

public class PushProviderImpl extends BaseHttpProvider implements PushProvider {

    public PushProviderImpl(Context context) {
        super(context);
    }

    @Override
    public void addPushDevice(String deviceToken) throws AppException {
        // Registration also sends the client type, the current push type from MPushMessageUtil and
        // the handset maker from Build.MANUFACTURER. Removal sends only the token and the two app
        // identifiers.
        Map<String, Object> params = new HashMap<>();
        params.put("deviceToken", deviceToken);
        params.put("clientType", "android");
        params.put("appType", mContext.getString(R.string.app_type));
        params.put("appCode", mContext.getString(R.string.app_code));
        params.put("pushType", MPushMessageUtil.getPushType());
        params.put("manufacturer", Build.MANUFACTURER);
        requestPost(Configuration.addPushDevice(mContext), params);
    }

    @Override
    public void removePushDevice(String deviceToken) throws AppException {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceToken", deviceToken);
        params.put("appType", mContext.getString(R.string.app_type));
        params.put("appCode", mContext.getString(R.string.app_code));
        requestPost(Configuration.removePushDevice(mContext), params);
    }
}
