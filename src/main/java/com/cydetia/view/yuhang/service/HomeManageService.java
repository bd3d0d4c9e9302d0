/*
 * Declares the asynchronous home-bind query: implementations deliver the MReturnData<String>
 * result through the given DefaultDataCallbackHandler instead of returning it.
 */
package com.cydetia.view.yuhang.service;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MReturnData;

public interface HomeManageService {
    
    /**
     * 查询个人房屋认证结果
     * 
     * @param communityID 所属社区
     * @param handler 查询结果回调
     * @throws AppException
     */
    public void queryHomeBindResult(String communityID,
            DefaultDataCallbackHandler<Void, Void, MReturnData<String>> handler) throws AppException;
}
