/*
 * Performs the synchronous HTTP query for a community's home-bind result. queryHomeBindResult
 * returns null without any request when the visitor is not logged in or communityId is blank.
 * Otherwise it sends a GET to the configured URL with a communityID parameter and parses the JSON
 * reply into MReturnData<String>.
 */
package com.cydetia.view.yuhang.provider.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.util.VisitorCommunityUtil;
import com.cydetia.view.yuhang.provider.HomeManageProvider;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人房屋管理的数据提供者实现类
 */
public class HomeManageProviderImpl extends BaseHttpProvider implements HomeManageProvider {

    public HomeManageProviderImpl(Context context) {
        super(context);
    }

    @Override
    public MReturnData<String> queryHomeBindResult(String communityId) throws AppException {
        MReturnData<String> returnData = null;
        // If either check fails the method yields null, which callers must handle.
        if (!VisitorCommunityUtil.isLogin() || !StringUtil.isNotBlank(communityId)) {
            return returnData;
        }
        
        Map<String, String> params = new HashMap<String, String>();
        // The query parameter is spelled communityID, unlike the method argument.
        params.put("communityID", communityId);

        String json = requestGet(Configuration.getPersonHomeBindResult(mContext), params);

        // The anonymous TypeToken subclass keeps the generic String type at runtime, so the parser
        // builds MReturnData<String> rather than a raw type.
        returnData = JSONUtil.parseJSON(json, new TypeToken<MReturnData<String>>() {}.getType());

        return returnData;
    }

}
